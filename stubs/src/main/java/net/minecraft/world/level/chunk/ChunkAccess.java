// Stand-in for Minecraft's ChunkAccess: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * One chunk of a level: the structures that reach into it (each reference is the packed ChunkPos of
 * that structure's start chunk). Blocks stay in the level; heights are the level's. The game has
 * several chunk kinds; the stand-in needs this one.
 */
public class ChunkAccess {
    private final WorldGenLevel level;
    private final ChunkPos pos;
    private final Map<Structure, LongSet> references = new HashMap<>();

    public ChunkAccess(WorldGenLevel level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** The y of the top block of the given kind in local column (x, z), 0..15. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        return level.m_6924_(type, pos.m_45604_() + (x & 15), pos.m_45605_() + (z & 15)) - 1;
    }

    /** The structures reaching into this chunk, with the start chunks they reach from. */
    public Map<Structure, LongSet> m_62769_() {
        return references;
    }

    /** Records that the structure starting in chunk {@code startChunk} (packed) reaches into this one. */
    public void addReference(Structure structure, long startChunk) {
        references.computeIfAbsent(structure, key -> new LongOpenHashSet()).add(startChunk);
    }
}
