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
 * share of its blocks that falls in the chunk being generated ({@link #m_213694_}); a piece can be saved
 * to a tag ({@link #save}) and read back by its type.
 */
public abstract class StructurePiece {
    private final StructurePieceType type;
    private final int genDepth;
    public BoundingBox f_73383_;

    public StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.genDepth = genDepth;
        this.f_73383_ = box;
    }

    /** Reads the box and depth a {@link #save saved} piece wrote. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), box(tag.m_128465_("BB")));
    }

    private static BoundingBox box(int[] corners) {
        return new BoundingBox(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5]);
    }

    public StructurePieceType type() {
        return type;
    }

    /** The piece as a tag: its box, depth and whatever the piece adds in {@link #m_183620_}. */
    public CompoundTag save(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.m_128385_("BB", new int[] {f_73383_.m_162395_(), f_73383_.m_162396_(), f_73383_.m_162398_(),
                f_73383_.m_162399_(), f_73383_.maxY(), f_73383_.m_162401_()});
        tag.m_128405_("GD", genDepth);
        m_183620_(context, tag);
        return tag;
    }

    /** Adds the piece's own fields to its saved tag. */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** Places the blocks of this piece that lie inside {@code chunkBox}. */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos pivot);
}
