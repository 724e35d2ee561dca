// Stand-in for Minecraft's Registry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public interface Registry<T> extends Iterable<T> {
    default net.minecraft.core.Holder<T> m_263177_(T a0) { return null; }
    default net.minecraft.world.level.levelgen.structure.Structure m_7745_(net.minecraft.resources.ResourceLocation a0) { return null; }
    default net.minecraft.resources.ResourceLocation m_7981_(net.minecraft.world.level.levelgen.structure.Structure a0) { return null; }
}
