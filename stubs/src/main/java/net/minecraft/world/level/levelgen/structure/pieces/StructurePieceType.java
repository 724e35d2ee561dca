// Stand-in for Minecraft's StructurePieceType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import java.util.function.*;

@FunctionalInterface
public interface StructurePieceType {
    /** Reads a saved piece back. */
    net.minecraft.world.level.levelgen.structure.StructurePiece m_214031_(StructurePieceSerializationContext context, net.minecraft.nbt.CompoundTag tag);

    /** A piece type whose loader needs no context. */
    @FunctionalInterface
    public interface ContextlessType extends StructurePieceType {
        net.minecraft.world.level.levelgen.structure.StructurePiece m_210000_(net.minecraft.nbt.CompoundTag tag);

        @Override
        default net.minecraft.world.level.levelgen.structure.StructurePiece m_214031_(StructurePieceSerializationContext context, net.minecraft.nbt.CompoundTag tag) {
            return m_210000_(tag);
        }
    }
}
