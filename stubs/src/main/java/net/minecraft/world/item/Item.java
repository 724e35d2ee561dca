// Stand-in for Minecraft's Item: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;

public class Item implements net.minecraft.world.level.ItemLike {
    public Item(net.minecraft.world.item.Item.Properties a0) { }
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext a0) { return null; }
    public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level a0, net.minecraft.world.entity.player.Player a1, net.minecraft.world.InteractionHand a2) { return null; }

    public static class Properties {
        public Properties() { }
        public net.minecraft.world.item.Item.Properties m_41486_() { return null; }
        public net.minecraft.world.item.Item.Properties m_41487_(int a0) { return null; }
    }
}
