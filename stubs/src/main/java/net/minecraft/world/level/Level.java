// Stand-in for Minecraft's Level: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public abstract class Level implements net.minecraft.world.level.LevelAccessor {
    public static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> f_46428_;
    public boolean f_46443_;
    public net.minecraft.world.level.Explosion m_254849_(net.minecraft.world.entity.PathfinderMob a0, double a1, double a2, double a3, float a4, net.minecraft.world.level.Level.ExplosionInteraction a5) { return null; }
    public net.minecraft.world.phys.BlockHitResult m_45547_(net.minecraft.world.level.ClipContext a0) { return null; }
    public net.minecraft.world.entity.player.Player m_45946_(net.minecraft.world.entity.ai.targeting.TargetingConditions a0, net.minecraft.world.entity.PathfinderMob a1) { return null; }
    public net.minecraft.world.entity.player.Player m_46003_(UUID a0) { return null; }
    public long m_46467_() { return 0; }
    public net.minecraft.world.level.GameRules m_46469_() { return null; }
    public net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> m_46472_() { return null; }
    public net.minecraft.world.Difficulty m_46791_() { return null; }
    public boolean m_5776_() { return false; }
    public void m_6263_(Object a0, double a1, double a2, double a3, net.minecraft.sounds.SoundEvent a4, net.minecraft.sounds.SoundSource a5, float a6, float a7) { }
    public <T> List<T> m_6443_(Class<T> a0, net.minecraft.world.phys.AABB a1, Predicate<? super T> a2) { return null; }
    public List<net.minecraft.server.level.ServerPlayer> m_6907_() { return null; }
    public int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types a0, int a1, int a2) { return 0; }
    public void m_7106_(Object a0, double a1, double a2, double a3, double a4, double a5, double a6) { }
    public net.minecraft.server.MinecraftServer m_7654_() { return null; }
    public boolean m_7967_(net.minecraft.world.entity.Mob a0) { return false; }
    public boolean m_7967_(net.minecraft.world.entity.Entity a0) { return false; }
    public boolean m_7967_(net.minecraft.world.entity.PathfinderMob a0) { return false; }
    public boolean m_7967_(net.minecraft.world.entity.Display.BlockDisplay a0) { return false; }

    public enum ExplosionInteraction {
        NONE;
    }
}
