// Stand-in for Minecraft's ConfiguredFeature: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A feature with its settings, as world generation places it (trees, ores, ...). The stand-in has no
 * feature kinds of its own: a feature whose config is a block state places that block at the origin.
 */
public final class ConfiguredFeature<FC, F> {
    private final FC config;

    /** The feature kind is not kept: only the config decides what is placed. */
    public ConfiguredFeature(F feature, FC config) {
        this.config = config;
    }

    /** Places the feature at {@code origin}; true when something was placed. */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Any config that is not a block state places nothing and gives false.
        return config instanceof BlockState state && level.m_7731_(origin, state, 2);
    }
}
