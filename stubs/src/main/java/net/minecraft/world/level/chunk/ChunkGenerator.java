// Stand-in for Minecraft's ChunkGenerator: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.*;

public abstract class ChunkGenerator {
    public int m_214096_(int a0, int a1, net.minecraft.world.level.levelgen.Heightmap.Types a2, net.minecraft.world.level.WorldGenLevel a3, net.minecraft.world.level.levelgen.RandomState a4) { return 0; }
    public com.mojang.datafixers.util.Pair<net.minecraft.core.BlockPos,net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> m_223037_(net.minecraft.server.level.ServerLevel a0, net.minecraft.core.HolderSet.Direct a1, net.minecraft.core.BlockPos a2, int a3, boolean a4) { return null; }
    public int m_223235_(int a0, int a1, net.minecraft.world.level.levelgen.Heightmap.Types a2, net.minecraft.world.level.LevelHeightAccessor a3, net.minecraft.world.level.levelgen.RandomState a4) { return 0; }
    public net.minecraft.world.level.biome.BiomeSource m_62218_() { return null; }
    public int m_6337_() { return 0; }
}
