// Stand-in for Minecraft's WorldGenLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A level as world generation writes to it: the ServerLevel itself, or a WorldGenRegion over it (what
 * structure pieces and features are placed through).
 */
public interface WorldGenLevel extends ServerLevelAccessor {
    /**
     * The chunk holding {@code pos}: the same ChunkAccess each time for a chunk, so what world generation
     * records in it (structure starts and references) stays.
     */
    ChunkAccess m_46865_(BlockPos pos);

    /** The first free y above the column's top block of the given kind. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** Sets a block; the flags say which updates follow. True when the block changed. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** Adds a new entity to the level. */
    boolean m_7967_(Entity entity);
}
