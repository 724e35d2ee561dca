// Stand-in for Minecraft's LeavesBlock: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.*;

public class LeavesBlock extends net.minecraft.world.level.block.Block {
    public LeavesBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
    public static net.minecraft.world.level.block.state.properties.BooleanProperty f_54419_;
}
