// Stand-in for Minecraft's WorldGenLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public interface WorldGenLevel extends net.minecraft.world.level.ServerLevelAccessor {
    default int m_141937_() { return 0; }
    default int m_151558_() { return 0; }
    default net.minecraft.world.level.chunk.ChunkAccess m_46865_(net.minecraft.core.BlockPos a0) { return null; }
    default int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types a0, int a1, int a2) { return 0; }
    default boolean m_7731_(net.minecraft.core.BlockPos a0, net.minecraft.world.level.block.state.BlockState a1, int a2) { return false; }
    default boolean m_7731_(net.minecraft.core.BlockPos.MutableBlockPos a0, net.minecraft.world.level.block.state.BlockState a1, int a2) { return false; }
    default boolean m_7967_(net.minecraft.world.entity.Mob a0) { return false; }
    default boolean m_7967_(net.minecraft.world.entity.Entity a0) { return false; }
    default boolean m_7967_(net.minecraft.world.entity.PathfinderMob a0) { return false; }
    default boolean m_7967_(net.minecraft.world.entity.Display.BlockDisplay a0) { return false; }
}
