// Stand-in for Minecraft's PathfinderMob: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
    public PathfinderMob(net.minecraft.world.entity.EntityType a0, net.minecraft.world.level.Level a1) { super(a0, a1); }
    public net.minecraft.util.RandomSource f_19796_;
    public boolean f_19862_;
    public float f_20883_;
    public int f_20919_;
    public net.minecraft.world.entity.ai.goal.GoalSelector f_21345_;
    public int f_21364_;
    public boolean m_142582_(net.minecraft.world.entity.LivingEntity a0) { return false; }
    public void m_142687_(net.minecraft.world.entity.Entity.RemovalReason a0) { }
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack a0) { return null; }
    public net.minecraft.world.phys.AABB m_20191_() { return null; }
    public void m_20242_(boolean a0) { }
    public double m_20270_(net.minecraft.world.entity.LivingEntity a0) { return 0.0; }
    public double m_20280_(net.minecraft.world.entity.LivingEntity a0) { return 0.0; }
    public double m_20280_(net.minecraft.world.entity.player.Player a0) { return 0.0; }
    public void m_20331_(boolean a0) { }
    public void m_20340_(boolean a0) { }
    public void m_21008_(net.minecraft.world.InteractionHand a0, net.minecraft.world.item.ItemStack a1) { }
    public double m_21133_(net.minecraft.world.entity.ai.attributes.Attribute a0) { return 0.0; }
    public net.minecraft.world.entity.LivingEntity m_21188_() { return null; }
    public float m_21223_() { return 0.0F; }
    public float m_21233_() { return 0.0F; }
    public void m_21409_(net.minecraft.world.entity.EquipmentSlot a0, float a1) { }
    public void m_21530_() { }
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21552_() { return null; }
    public net.minecraft.world.entity.ai.control.LookControl m_21563_() { return null; }
    public net.minecraft.util.RandomSource m_217043_() { return null; }
    public net.minecraft.world.damagesource.DamageSources m_269291_() { return null; }
    public net.minecraft.network.chat.Component m_5446_() { return null; }
    public net.minecraft.world.entity.LivingEntity m_5448_() { return null; }
    public void m_5616_(float a0) { }
    public void m_5618_(float a0) { }
    public void m_5634_(float a0) { }
    public void m_6452_(net.minecraft.server.level.ServerPlayer a0) { }
    public void m_6457_(net.minecraft.server.level.ServerPlayer a0) { }
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor a0, net.minecraft.world.DifficultyInstance a1, net.minecraft.world.entity.MobSpawnType a2, net.minecraft.world.entity.SpawnGroupData a3, net.minecraft.nbt.CompoundTag a4) { return null; }
    public void m_6593_(net.minecraft.network.chat.MutableComponent a0) { }
    public void m_6674_(net.minecraft.world.InteractionHand a0) { }
    public void m_6710_(net.minecraft.world.entity.LivingEntity a0) { }
    public boolean m_7327_(net.minecraft.world.entity.LivingEntity a0) { return false; }
    public void m_7350_(net.minecraft.network.syncher.EntityDataAccessor<?> a0) { }
    public void m_7378_(net.minecraft.nbt.CompoundTag a0) { }
    public void m_7380_(net.minecraft.nbt.CompoundTag a0) { }
    protected void m_7472_(net.minecraft.world.damagesource.DamageSource a0, int a1, boolean a2) { }
    public void m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor a0, net.minecraft.world.phys.Vec3 a1) { }
    protected void m_8097_() { }
    public void m_8107_() { }
    public boolean m_142535_(float a0, float a1, net.minecraft.world.damagesource.DamageSource a2) { return false; }
    public net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player a0, net.minecraft.world.InteractionHand a1) { return null; }
    public boolean m_6094_() { return false; }
    public net.minecraft.world.entity.MobType m_6336_() { return null; }
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource a0, float a1) { return false; }
    public boolean m_6573_(net.minecraft.world.entity.player.Player a0) { return false; }
    public boolean m_6785_(double a0) { return false; }
    protected void m_7324_(net.minecraft.world.entity.Entity a0) { }
    protected void m_8099_() { }
    public void m_8119_() { }
}
