// Stand-in for Minecraft's LanternBlock: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.*;

public class LanternBlock extends net.minecraft.world.level.block.Block {
    public LanternBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
    public static net.minecraft.world.level.block.state.properties.BooleanProperty f_153459_;
}
