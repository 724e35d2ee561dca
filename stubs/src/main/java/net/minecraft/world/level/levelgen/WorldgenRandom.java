// Stand-in for Minecraft's WorldgenRandom: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

/** A random source seeded from the world seed and a place, so generation repeats for the same place. */
public class WorldgenRandom extends RandomSource.Plain {
    public WorldgenRandom(long seed) {
        super(new Random(seed));
    }

    /** The random a structure starting in chunk (x, z) lays itself out with. */
    public static WorldgenRandom forChunk(long worldSeed, int chunkX, int chunkZ) {
        // The game's layout seed mixes in two longs drawn from the world seed instead of these
        // fixed multipliers.
        return new WorldgenRandom(worldSeed ^ chunkX * 341873128712L ^ chunkZ * 132897987541L);
    }

    /** The random a structure placement picks its chunk in region (x, z) with. */
    public static WorldgenRandom forRegion(long worldSeed, int regionX, int regionZ, int salt) {
        return new WorldgenRandom(regionX * 341873128712L + regionZ * 132897987541L + worldSeed + salt);
    }
}
