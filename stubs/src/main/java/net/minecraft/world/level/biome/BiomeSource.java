// Stand-in for Minecraft's BiomeSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.biome;

import java.util.*;
import java.util.function.*;

public class BiomeSource {
    public Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> m_207840_() { return null; }
}
