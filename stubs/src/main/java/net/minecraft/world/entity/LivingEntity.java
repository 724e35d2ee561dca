// Stand-in for Minecraft's LivingEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
    public LivingEntity(net.minecraft.world.entity.EntityType a0, net.minecraft.world.level.Level a1) { super(a0, a1); }
    public int m_146903_() { return 0; }
    public int m_146907_() { return 0; }
    public boolean m_20096_() { return false; }
    public net.minecraft.world.phys.Vec3 m_20154_() { return null; }
    public net.minecraft.core.BlockPos m_20183_() { return null; }
    public double m_20188_() { return 0.0; }
    public double m_20238_(net.minecraft.world.phys.Vec3 a0) { return 0.0; }
    public void m_20254_(int a0) { }
    public void m_20334_(double a0, double a1, double a2) { }
    public void m_5496_(net.minecraft.sounds.SoundEvent a0, float a1, float a2) { }
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource a0, float a1) { return false; }
    public void m_7292_(net.minecraft.world.effect.MobEffectInstance a0) { }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }
    public boolean isMultipartEntity() { return false; }
    public void m_20234_(int a0) { }
}
