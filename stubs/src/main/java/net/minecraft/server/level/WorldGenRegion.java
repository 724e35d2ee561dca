// Stand-in for Minecraft's WorldGenRegion: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The level as world generation sees it while a chunk is generated: structure pieces and features are
 * placed through it. Every read and write goes to the ServerLevel underneath.
 */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override
    public ServerLevel m_6018_() {
        return level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_151558_() {
        return level.m_151558_();
    }

    @Override
    public ChunkAccess m_46865_(BlockPos pos) {
        return level.m_46865_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return level.m_6924_(type, x, z);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Writes anywhere in the level; the game's region only writes within the chunks being
        // generated.
        return level.m_7731_(pos, state, flags);
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return level.m_7967_(entity);
    }
}
