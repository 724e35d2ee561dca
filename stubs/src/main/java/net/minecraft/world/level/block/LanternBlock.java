// Stand-in for Minecraft's LanternBlock: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A lantern: standing on a block or hanging from one. */
public class LanternBlock extends Block {
    /** HANGING */
    public static final BooleanProperty f_153459_ = BooleanProperty.create("hanging");

    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Minecraft's lantern also has a waterlogged property.
        builder.add(f_153459_);
    }
}
