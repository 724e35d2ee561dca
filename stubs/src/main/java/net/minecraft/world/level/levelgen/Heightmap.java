// Stand-in for Minecraft's Heightmap: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen;

/** Names the height questions a level or chunk answers (see ChunkGenerator and ChunkAccess). */
public class Heightmap {

    /** Which blocks count when looking for the top of a column. The stand-in answers all of them alike. */
    public enum Types {
        /**
         * The game also has WORLD_SURFACE and OCEAN_FLOOR, each with its own rule for which blocks
         * count.
         */
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR_WG, WORLD_SURFACE_WG;
    }
}
