// Stand-in for Minecraft's BlockItem: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item form of a block (placing it is not simulated, so the block is not kept). */
public class BlockItem extends Item {
    public BlockItem(Block block, Properties properties) {
        super(properties);
    }
}
