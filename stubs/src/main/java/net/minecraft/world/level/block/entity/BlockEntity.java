// Stand-in for Minecraft's BlockEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extra data kept with a placed block (made by {@code Block.newBlockEntity} when the block is set).
 * Its position and state are not kept: nothing reads them.
 */
public abstract class BlockEntity {
    /**
     * Unlike in Minecraft, pos and state are dropped.
     */
    protected BlockEntity(BlockPos pos, BlockState state) {
    }
}
