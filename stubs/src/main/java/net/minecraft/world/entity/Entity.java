// Stand-in for Minecraft's Entity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public abstract class Entity implements net.minecraft.commands.CommandSource {
    public Entity(net.minecraft.world.entity.EntityType a0, net.minecraft.world.level.Level a1) { }
    public float f_19789_;
    public Object f_19790_;
    public Object f_19791_;
    public Object f_19792_;
    public boolean f_19794_;
    public int f_19797_;
    public net.minecraft.network.syncher.SynchedEntityData f_19804_;
    public boolean f_19850_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;
    public void m_146870_() { }
    public net.minecraft.world.entity.Entity m_146895_() { return null; }
    public float m_146908_() { return 0.0F; }
    public float m_146909_() { return 0.0F; }
    public void m_146922_(float a0) { }
    public void m_146926_(float a0) { }
    public int m_19879_() { return 0; }
    public Set<String> m_19880_() { return null; }
    public void m_19915_(float a0, float a1) { }
    public void m_19998_(net.minecraft.world.item.Item a0) { }
    public void m_20011_(net.minecraft.world.phys.AABB a0) { }
    public UUID m_20148_() { return null; }
    public void m_20153_() { }
    public net.minecraft.world.phys.Vec3 m_20182_() { return null; }
    public net.minecraft.world.phys.Vec3 m_20184_() { return null; }
    public double m_20185_() { return 0.0; }
    public double m_20186_() { return 0.0; }
    public double m_20189_() { return 0.0; }
    public List<net.minecraft.world.entity.Entity> m_20197_() { return null; }
    public net.minecraft.world.entity.Entity m_20202_() { return null; }
    public float m_20205_() { return 0.0F; }
    public float m_20206_() { return 0.0F; }
    public void m_20234_(int a0) { }
    public void m_20256_(net.minecraft.world.phys.Vec3 a0) { }
    public net.minecraft.world.phys.Vec3 m_20318_(float a0) { return null; }
    public boolean m_213877_() { return false; }
    public float m_5675_(float a0) { return 0.0F; }
    public boolean m_5833_() { return false; }
    public void m_6021_(double a0, double a1, double a2) { }
    public void m_6034_(double a0, double a1, double a2) { }
    public boolean m_6084_() { return false; }
    public boolean m_6087_() { return false; }
    public void m_6478_(net.minecraft.world.entity.MoverType a0, net.minecraft.world.phys.Vec3 a1) { }
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource a0) { return false; }
    public void m_7678_(double a0, double a1, double a2, float a3, float a4) { }
    public void m_7678_(Object a0, Object a1, Object a2, Object a3, float a4) { }
    public void m_8119_() { }
    public net.minecraft.world.level.Level m_9236_() { return null; }
    public boolean m_20049_(String a0) { return false; }
    public boolean m_20137_(String a0) { return false; }
    public boolean m_20068_() { return false; }
    public boolean m_5829_() { return false; }
    public double m_6048_() { return 0.0; }
    public boolean m_6094_() { return false; }
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player a0, net.minecraft.world.InteractionHand a1) { return null; }
    public boolean m_6109_() { return false; }
    public void m_6453_(double a0, double a1, double a2, float a3, float a4, int a5, boolean a6) { }
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource a0, float a1) { return false; }
    public net.minecraft.world.entity.LivingEntity m_6688_() { return null; }
    protected boolean m_7310_(net.minecraft.world.entity.Entity a0) { return false; }
    protected void m_7378_(net.minecraft.nbt.CompoundTag a0) { }
    protected void m_7380_(net.minecraft.nbt.CompoundTag a0) { }
    protected void m_8097_() { }

    public enum RemovalReason {
        ;
    }
}
