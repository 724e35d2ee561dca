// Stand-in for Minecraft's StructurePiece: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;

public abstract class StructurePiece {
    public StructurePiece(net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType a0, net.minecraft.nbt.CompoundTag a1) { }
    public StructurePiece(net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType a0, int a1, net.minecraft.world.level.levelgen.structure.BoundingBox a2) { }
    public net.minecraft.world.level.levelgen.structure.BoundingBox f_73383_;
    protected void m_183620_(net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext a0, net.minecraft.nbt.CompoundTag a1) { }
    public void m_213694_(net.minecraft.world.level.WorldGenLevel a0, net.minecraft.world.level.StructureManager a1, net.minecraft.world.level.chunk.ChunkGenerator a2, net.minecraft.util.RandomSource a3, net.minecraft.world.level.levelgen.structure.BoundingBox a4, net.minecraft.world.level.ChunkPos a5, net.minecraft.core.BlockPos a6) { }
}
