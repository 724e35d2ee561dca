// Stand-in for Minecraft's StructurePiece: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One part of a structure, inside its bounding box. The structure start asks each piece to place the
 * share of its blocks that falls in the chunk being generated ({@link #m_213694_}). The host saves no
 * chunks, so pieces are never written to a tag; a piece read from one takes its box from "BB".
 */
public abstract class StructurePiece {
    public BoundingBox f_73383_;

    /** The type and generation depth only matter for saving, which the host does not do. */
    public StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_73383_ = box;
    }

    /** Reads the box from the tag's "BB" corners (min x, y, z, max x, y, z). */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        // The type and depth are dropped, and the orientation the game reads from the tag's "O" is
        // neither read nor kept.
        this(type, 0, box(tag.m_128465_("BB")));
    }

    private static BoundingBox box(int[] corners) {
        return new BoundingBox(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5]);
    }

    /** Adds the piece's own fields to its saved tag (the game calls it when saving the chunk). */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** Places the blocks of this piece that lie inside {@code chunkBox}. */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos pivot);
}
