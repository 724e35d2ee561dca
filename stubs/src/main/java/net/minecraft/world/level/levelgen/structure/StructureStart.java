// Stand-in for Minecraft's StructureStart: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** One generated structure: which structure, and its laid-out pieces. */
public class StructureStart {
    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public Structure m_226861_() {
        return structure;
    }

    public List<StructurePiece> pieces() {
        return pieces;
    }

    /** The box holding every piece. */
    public BoundingBox boundingBox() {
        BoundingBox box = pieces.get(0).f_73383_;
        for (StructurePiece piece : pieces) {
            box = box.union(piece.f_73383_);
        }
        return box;
    }

    /** Places, into {@code level}, the part of each piece that lies in the chunk's box {@code chunkBox}. */
    public void m_226850_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.f_73383_;
            if (box.intersects(chunkBox)) {
                // Each piece pivots on its own bottom centre here; Minecraft gives every piece the
                // first piece's.
                BlockPos pivot = new BlockPos((box.m_162395_() + box.m_162399_()) / 2, box.m_162396_(),
                        (box.m_162398_() + box.m_162401_()) / 2);
                piece.m_213694_(level, structures, generator, random, chunkBox, chunk, pivot);
            }
        }
    }
}
