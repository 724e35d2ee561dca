// Stand-in for Minecraft's StructurePieceType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** A registered kind of structure piece: reads a saved piece back. */
@FunctionalInterface
public interface StructurePieceType {
    StructurePiece m_214031_(StructurePieceSerializationContext context, CompoundTag tag);

    /** A piece type whose loader needs no context. */
    @FunctionalInterface
    interface ContextlessType extends StructurePieceType {
        StructurePiece m_210000_(CompoundTag tag);

        @Override
        default StructurePiece m_214031_(StructurePieceSerializationContext context, CompoundTag tag) {
            return m_210000_(tag);
        }
    }
}
