// Stand-in for Minecraft's StructurePieceType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** A registered kind of structure piece. Pieces are never saved here, so none is read back through its type. */
public interface StructurePieceType {

    /** A piece type whose loader needs no context. */
    @FunctionalInterface
    interface ContextlessType extends StructurePieceType {
        StructurePiece m_210000_(CompoundTag tag);
    }
}
