// Stand-in for Minecraft's BiomeSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;

/**
 * Which biome lies where in a dimension. A fixed source has one biome everywhere; a multi-noise source
 * here lays its biomes out as a patchwork of 64-block squares (the stand-in has no climate noise).
 */
public class BiomeSource {
    /** Side of one patch of a multi-biome source, in blocks. */
    private static final int PATCH = 64;
    private final List<Holder<Biome>> biomes;

    public BiomeSource(List<Holder<Biome>> biomes) {
        if (biomes.isEmpty()) {
            throw new IllegalArgumentException("A biome source needs at least one biome");
        }
        this.biomes = List.copyOf(biomes);
    }

    /** Every biome this source can place. */
    public Set<Holder<Biome>> m_207840_() {
        return new LinkedHashSet<>(biomes);
    }

    /** The biome at block column (x, z). */
    public Holder<Biome> biomeAt(int x, int z) {
        int patch = Math.floorDiv(x, PATCH) * 31 + Math.floorDiv(z, PATCH);
        return biomes.get(Math.floorMod(patch * 0x9E3779B1, biomes.size()));
    }
}
