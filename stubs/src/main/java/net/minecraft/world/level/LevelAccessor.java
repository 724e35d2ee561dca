// Stand-in for Minecraft's LevelAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A level's blocks as any part of the game reads them (a level, or a region of one). */
public interface LevelAccessor extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}
