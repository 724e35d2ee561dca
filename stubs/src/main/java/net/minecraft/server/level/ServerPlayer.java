// Stand-in for Minecraft's ServerPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerPlayer(net.minecraft.server.MinecraftServer server, ServerLevel level) { super(level); this.f_8924_ = server; }
    public net.minecraft.world.inventory.InventoryMenu f_36095_;
    public net.minecraft.server.MinecraftServer f_8924_;
    public net.minecraft.world.phys.Vec3 m_146892_() { return null; }
    public int m_146904_() { return 0; }
    public net.minecraft.world.entity.player.Inventory m_150109_() { return null; }
    public net.minecraft.world.phys.AABB m_20191_() { return null; }
    public net.minecraft.commands.CommandSourceStack m_20203_() { return null; }
    public double m_20275_(double a0, double a1, double a2) { return 0.0; }
    public double m_20280_(net.minecraft.world.entity.PathfinderMob a0) { return 0.0; }
    public boolean m_20310_(int a0) { return false; }
    public void m_21153_(float a0) { }
    public float m_21233_() { return 0.0F; }
    public void m_213846_(net.minecraft.network.chat.Component a0) { }
    public net.minecraft.util.RandomSource m_217043_() { return null; }
    public void m_264318_(net.minecraft.server.level.ServerLevel a0, double a1, double a2, double a3, Set a4, float a5, float a6) { }
    public net.minecraft.server.level.ServerLevel m_284548_() { return null; }
    public void m_36176_(net.minecraft.world.item.ItemStack a0, boolean a1) { }
    public net.minecraft.world.food.FoodData m_36324_() { return null; }
    public net.minecraft.world.scores.Scoreboard m_36329_() { return null; }
    public void m_5661_(net.minecraft.network.chat.Component a0, boolean a1) { }
    public boolean m_6144_() { return false; }
    public String m_6302_() { return null; }
    public void m_6885_() { }
    public void m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor a0, net.minecraft.world.phys.Vec3 a1) { }
    public void m_8061_(net.minecraft.world.entity.EquipmentSlot a0, net.minecraft.world.item.ItemStack a1) { }
    public void m_8999_(net.minecraft.server.level.ServerLevel a0, double a1, double a2, double a3, float a4, float a5) { }
    public void m_9158_(net.minecraft.resources.ResourceKey a0, net.minecraft.core.BlockPos a1, float a2, boolean a3, boolean a4) { }
}
