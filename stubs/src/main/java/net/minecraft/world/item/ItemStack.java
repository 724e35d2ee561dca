// Stand-in for Minecraft's ItemStack: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;

public class ItemStack {
    public ItemStack(net.minecraft.world.item.Item a0) { }
    public static net.minecraft.world.item.ItemStack f_41583_;
    public boolean m_150930_(net.minecraft.world.item.Item a0) { return false; }
    public boolean m_41619_() { return false; }
    public net.minecraft.world.item.Item m_41720_() { return null; }
    public void m_41721_(int a0) { }
    public boolean m_41768_() { return false; }
    public int m_41773_() { return 0; }
    public void m_41774_(int a0) { }
    public int m_41776_() { return 0; }
    public net.minecraft.world.item.ItemStack m_41777_() { return null; }
}
