// Stand-in for Minecraft's ServerChunkCache: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunk source: here just its generator and the generator's noise state. */
public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;

    public ServerChunkCache(ChunkGenerator generator, RandomState randomState) {
        this.generator = generator;
        this.randomState = randomState;
    }

    /** randomState */
    public RandomState m_214994_() {
        return randomState;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }
}
