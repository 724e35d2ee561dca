// Stand-in for Minecraft's Inventory: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.*;

public class Inventory {
    public net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> f_35974_;
    public net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> f_35976_;
    public void m_150079_(net.minecraft.world.item.ItemStack a0) { }
    public int m_36022_(Predicate<net.minecraft.world.item.ItemStack> a0, int a1, net.minecraft.world.inventory.CraftingContainer a2) { return 0; }
    public boolean m_36054_(net.minecraft.world.item.ItemStack a0) { return false; }
    public boolean m_36063_(net.minecraft.world.item.ItemStack a0) { return false; }
    public int m_6643_() { return 0; }
    public net.minecraft.world.item.ItemStack m_8020_(int a0) { return null; }
}
