// Stand-in for Minecraft's BlockState: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;

public class BlockState {
    public net.minecraft.world.level.block.Block m_60734_() { return null; }
    public boolean m_60804_(net.minecraft.world.level.ServerLevelAccessor a0, net.minecraft.core.BlockPos a1) { return false; }
    public net.minecraft.world.level.block.state.BlockState m_61124_(net.minecraft.world.level.block.state.properties.Property a0, Comparable a1) { return null; }
}
