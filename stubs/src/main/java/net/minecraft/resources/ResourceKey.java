// Stand-in for Minecraft's ResourceKey: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.resources;

import java.util.*;
import java.util.function.*;

public class ResourceKey<T> {
    public net.minecraft.resources.ResourceLocation m_135782_() { return null; }
    public static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> m_135785_(net.minecraft.resources.ResourceKey a0, net.minecraft.resources.ResourceLocation a1) { return null; }
}
