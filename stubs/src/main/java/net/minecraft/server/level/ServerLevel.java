// Stand-in for Minecraft's ServerLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
    public net.minecraft.util.RandomSource m_213780_() { return null; }
    public net.minecraft.core.BlockPos m_220360_() { return null; }
    public net.minecraft.world.damagesource.DamageSources m_269111_() { return null; }
    public net.minecraft.world.entity.player.Player m_45924_(double a0, double a1, double a2, int a3, boolean a4) { return null; }
    public <T> List<T> m_45976_(Class<T> a0, net.minecraft.world.phys.AABB a1) { return null; }
    public boolean m_46805_(net.minecraft.core.BlockPos a0) { return false; }
    public void m_6325_(int a0, int a1) { }
    public net.minecraft.world.level.material.FluidState m_6425_(net.minecraft.core.BlockPos a0) { return null; }
    public net.minecraft.world.DifficultyInstance m_6436_(net.minecraft.core.BlockPos a0) { return null; }
    public net.minecraft.world.entity.Entity m_6815_(Integer a0) { return null; }
    public net.minecraft.world.level.border.WorldBorder m_6857_() { return null; }
    public net.minecraft.server.level.ServerChunkCache m_7726_() { return null; }
    public void m_8624_(net.minecraft.server.level.ServerPlayer a0, net.minecraft.core.particles.ParticleOptions a1, boolean a2, double a3, double a4, double a5, int a6, double a7, double a8, double a9, double a10) { }
    public int m_8767_(net.minecraft.core.particles.ParticleOptions a0, double a1, double a2, double a3, int a4, int a5, int a6, int a7, int a8) { return 0; }
    public int m_8767_(Object a0, Object a1, Object a2, Object a3, int a4, double a5, double a6, double a7, double a8) { return 0; }
    public net.minecraft.world.entity.Entity m_8791_(UUID a0) { return null; }
    public net.minecraft.world.level.storage.DimensionDataStorage m_8895_() { return null; }
    public net.minecraft.core.RegistryAccess m_9598_() { return null; }
}
