// Stand-in for Minecraft's Structure: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;

public abstract class Structure {
    public Structure(net.minecraft.world.level.levelgen.structure.Structure.StructureSettings a0) { }
    public net.minecraft.core.HolderSet<net.minecraft.world.level.biome.Biome> m_226559_() { return null; }
    public static <S> com.mojang.serialization.codecs.RecordCodecBuilder<S,net.minecraft.world.level.levelgen.structure.Structure.StructureSettings> m_226567_(com.mojang.serialization.codecs.RecordCodecBuilder.Instance<S> a0) { return null; }
    public net.minecraft.world.level.levelgen.structure.StructureType<?> m_213658_() { return null; }
    public Optional<net.minecraft.world.level.levelgen.structure.Structure.GenerationStub> m_214086_(net.minecraft.world.level.levelgen.structure.Structure.GenerationContext a0) { return null; }

    public static class GenerationContext {
        public net.minecraft.world.level.chunk.ChunkGenerator f_226622_() { return null; }
        public net.minecraft.world.level.levelgen.RandomState f_226624_() { return null; }
        public net.minecraft.world.level.levelgen.WorldgenRandom f_226626_() { return null; }
        public net.minecraft.world.level.ChunkPos f_226628_() { return null; }
        public net.minecraft.world.level.LevelHeightAccessor f_226629_() { return null; }
    }

    public static class GenerationStub {
        public GenerationStub(net.minecraft.core.BlockPos a0, Consumer<net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder> a1) { }
    }

    public static class StructureSettings {
    }
}
