// Stand-in for Minecraft's ChestBlock: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.*;

public class ChestBlock extends net.minecraft.world.level.block.Block {
    public ChestBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
    public static net.minecraft.world.level.block.state.properties.DirectionProperty f_51478_;
}
