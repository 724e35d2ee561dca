// Stand-in for Minecraft's Block: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.*;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
    public Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties a0) { }
    public net.minecraft.world.level.block.state.StateDefinition<net.minecraft.world.level.block.Block,net.minecraft.world.level.block.state.BlockState> m_49965_() { return null; }
    public net.minecraft.world.level.block.state.BlockState m_49966_() { return null; }
}
