// Stand-in for Minecraft's RandomSpreadStructurePlacement: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;

/**
 * Where a structure set's starts fall: the world is cut into square regions of {@code spacing} chunks, and
 * each region holds one start chunk, picked at random (by the seed, region and salt) at least
 * {@code separation} chunks from the next region's.
 */
public record RandomSpreadStructurePlacement(int spacing, int separation, boolean triangular, int salt) {

    public RandomSpreadStructurePlacement {
        if (separation < 0 || separation >= spacing) {
            throw new IllegalArgumentException("Spacing " + spacing + " must be larger than separation " + separation);
        }
    }

    /** The start chunk of the region holding chunk (x, z). */
    public ChunkPos startChunk(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        WorldgenRandom random = WorldgenRandom.forRegion(seed, regionX, regionZ, salt);
        int range = spacing - separation;
        int offsetX = triangular ? (random.m_188503_(range) + random.m_188503_(range)) / 2 : random.m_188503_(range);
        int offsetZ = triangular ? (random.m_188503_(range) + random.m_188503_(range)) / 2 : random.m_188503_(range);
        return new ChunkPos(regionX * spacing + offsetX, regionZ * spacing + offsetZ);
    }
}
