// Stand-in for Minecraft's UseOnContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item.context;

import java.util.*;
import java.util.function.*;

public class UseOnContext {
    public net.minecraft.core.Direction m_43719_() { return null; }
    public net.minecraft.world.item.ItemStack m_43722_() { return null; }
    public net.minecraft.world.entity.player.Player m_43723_() { return null; }
    public net.minecraft.world.level.Level m_43725_() { return null; }
    public net.minecraft.core.BlockPos m_8083_() { return null; }
    public net.minecraft.core.Direction m_8125_() { return null; }
}
