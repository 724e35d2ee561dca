/*
 * Runs four server-side player powers: resizing through Pehkui scale commands, holding and
 * throwing an entity, a radial gravity wave, and gradual inventory repair. The grip state lives in
 * the player's persistent data. hold stores the grabbed entity's id under HELD. release clears
 * that id, stamps the current level time under RELEASED and throws the entity. forget drops the id
 * alone. hold skips any tick whose level time equals RELEASED, so a hold in the same tick cannot
 * re-grab what release just threw. scale enlarges the ranges in hold, gravityWave and reassemble.
 */
package net.zenravia.palladiumcosmos;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Size change, telekinetic grip and throw, gravity wave and inventory repair powers. */
final class CosmicGods {

    /**
     * Light blue dust, drawn by reassemble only when at least one item was repaired that second.
     */
    static final ParticleOptions MANHATTAN =
            new DustParticleOptions(new Vector3f(0.35f, 0.75f, 1.0f), 1.4f);
    /**
     * Larger red-orange dust, drawn along the four rings of gravityWave.
     */
    static final ParticleOptions ARISHEM =
            new DustParticleOptions(new Vector3f(1.0f, 0.25f, 0.12f), 1.8f);

    /**
     * Persistent-data key for the held entity's id; while it is present, hold keeps pulling that
     * entity instead of aiming again.
     */
    private static final String HELD = "palladiumcosmos_telekinesis";
    /**
     * Persistent-data key for the level time of the last release call.
     */
    private static final String RELEASED = "palladiumcosmos_telekinesis_released";
    /**
     * While the player's tag set contains this string, hold returns at once.
     */
    static final String THROW = "palladiumcosmos.telekinesis_throw";

    private CosmicGods() {
    }

    /**
     * Clears the grip without throwing and without stamping RELEASED, so a later hold aims afresh.
     */
    static void forget(Player player) {
        player.getPersistentData().m_128473_(HELD);
    }

    /**
     * Value of m_20192_ divided by 1.62, floored at 1; for example 3.24 gives 2.0, and anything up
     * to 1.62 gives 1.0.
     */
    private static double scale(ServerPlayer player) {
        return Math.max(1.0, player.m_20192_() / 1.62);
    }

    /** Resizes the player through Pehkui commands; far larger and instant in space, delayed elsewhere. */
    static void grow(ServerPlayer player) {
        boolean cosmic = SpaceTravel.isSpace(player.m_9236_().m_46472_().m_135782_());
        // Worked values: in space base 400 gives width 30/240 = 0.125, height 0.02 and motion
        // 0.03; elsewhere base 21 gives width 1.0, height about 0.381 and motion about 0.571.
        double base = cosmic ? 400.0 : (player.m_6144_() ? 40.0 : 21.0);
        double width = cosmic ? 30.0 / (0.6 * base) : 1.0;
        double height = Math.min(1.0, 8.0 / base);
        double motion = 12.0 / base;
        String[] lines = {
                "scale set pehkui:base " + base + " @s",
                "scale set pehkui:hitbox_width " + width + " @s",
                "scale set pehkui:hitbox_height " + height + " @s",
                "scale set pehkui:motion " + motion + " @s",
                "scale set pehkui:third_person " + (cosmic ? 0.2 : 1.0) + " @s",
        };
        // Source built from the player's own, with 2 passed in, so each @s command targets this
        // player.
        CommandSourceStack source = player.m_20203_().m_81325_(2).m_81324_();
        int delay = cosmic ? 0 : 20;
        // Delays are issued before the set commands so each new scale uses them: 0 ticks in space,
        // 20 elsewhere.
        for (String s : new String[]{"base", "hitbox_width", "hitbox_height", "motion", "third_person"}) {
            player.f_8924_.m_129892_().m_230957_(source, "scale delay set pehkui:" + s + " " + delay + " @s");
        }
        for (String line : lines) {
            player.f_8924_.m_129892_().m_230957_(source, line);
        }
    }

    /** Grabs the aimed entity (or keeps the one already held) and pulls it to a point in front of the player. */
    static void hold(ServerPlayer player, ParticleOptions beam) {
        ServerLevel level = player.m_284548_();
        // Also stops when release ran earlier in this same level tick.
        if (player.m_19880_().contains(THROW)
                || player.getPersistentData().m_128454_(RELEASED) == level.m_46467_()) {
            return;
        }
        double scale = scale(player);
        Entity held = player.getPersistentData().m_128441_(HELD)
                ? level.m_6815_(player.getPersistentData().m_128451_(HELD)) : null;
        // A stored id whose entity is gone or not alive falls back to a new aim, reaching 24
        // blocks at scale 1 or 48 at scale 2.
        if (held == null || !held.m_6084_()) {
            held = aimed(player, 24.0 * scale);
            if (held == null) {
                return;
            }
            // The id and the grab sound happen only on a new grab, not on every tick the grip is
            // kept.
            player.getPersistentData().m_128405_(HELD, held.m_19879_());
            level.m_6263_(null, held.m_20185_(), held.m_20186_(), held.m_20189_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8f, 1.8f);
        }
        // Distance ahead of the eyes, for example 3 + 2 + 0.6 = 5.6 blocks for a 0.6-wide entity
        // at scale 1.
        double reach = 3.0 + 2.0 * scale + held.m_20205_();
        // Lowered by half the entity's height so its middle, not its feet, sits on the look line.
        Vec3 target = player.m_146892_()
                .m_82549_(player.m_20154_().m_82490_(reach))
                .m_82492_(0.0, held.m_20206_() / 2.0, 0.0);
        // Velocity covers 35% of the remaining gap per call, so an entity 4 blocks off moves at
        // 1.4 and slows as it nears the target.
        held.m_20256_(target.m_82546_(held.m_20182_()).m_82490_(0.35));
        held.f_19789_ = 0.0f;
        held.f_19864_ = true;
        if (player.f_19797_ % 2 == 0) {
            level.m_8767_(beam, held.m_20185_(), held.m_20186_() + held.m_20206_() / 2.0, held.m_20189_(),
                    4, held.m_20205_() / 2.0, held.m_20206_() / 2.0, held.m_20205_() / 2.0, 0.0);
        }
    }

    static void release(ServerPlayer player) {
        // Stamped even when nothing is held, so the hold check still sees a release this tick.
        player.getPersistentData().m_128356_(RELEASED, player.m_284548_().m_46467_());
        if (!player.getPersistentData().m_128441_(HELD)) {
            return;
        }
        Entity held = player.m_284548_().m_6815_(player.getPersistentData().m_128451_(HELD));
        // The id is removed before the alive check, so a dead or missing entity still ends the
        // grip.
        player.getPersistentData().m_128473_(HELD);
        if (held == null || !held.m_6084_()) {
            return;
        }
        // Replaces the entity's velocity with 2.4 times the look direction instead of adding to
        // it.
        held.m_20256_(player.m_20154_().m_82490_(2.4));
        held.f_19864_ = true;
        player.m_284548_().m_6263_(null, held.m_20185_(), held.m_20186_(), held.m_20189_(),
                SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0f, 1.4f);
    }

    private static Entity aimed(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        HitResult blocked = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Shortening the ray to the first block hit keeps entities behind walls out of reach.
        if (blocked.m_6662_() != HitResult.Type.MISS) {
            end = blocked.m_82450_();
        }
        AABB sweep = player.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0);
        // Picks from spectators-excluded entities that pass m_6087_, plus dropped items, within
        // range squared.
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, end, sweep,
                e -> e != player && !e.m_5833_() && (e.m_6087_() || e instanceof ItemEntity),
                range * range);
        return hit == null ? null : hit.m_82443_();
    }

    /** Knocks back, damages and lifts nearby living entities, sparing the player's own pets. */
    static void gravityWave(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Radius is 15 at scale 1 and reaches its 64 cap once scale exceeds about 17.3.
        double radius = Math.min(64.0, 12.0 + 3.0 * scale(player));
        Vec3 at = player.m_20182_();
        // The box query is narrowed to a true sphere by the squared-distance test; pets owned by
        // this player are skipped.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                e -> e != player && e.m_6084_()
                        && e.m_20238_(at) <= radius * radius
                        && !(e instanceof OwnableEntity owned
                        && player.m_20148_().equals(owned.m_21805_())))) {
            Vec3 away = entity.m_20182_().m_82546_(at).m_82542_(1.0, 0.0, 1.0);
            // An entity almost straight above or below gets no horizontal push, only the lift.
            away = away.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : away.m_82541_();
            // Push of 1.2 horizontally plus 0.8 upward, then 8 damage and a 40-tick effect at
            // amplifier 4.
            entity.m_20256_(away.m_82490_(1.2).m_82520_(0.0, 0.8, 0.0));
            entity.f_19864_ = true;
            entity.m_6469_(level.m_269111_().m_269104_(player, player), 8.0f);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, 4));
        }
        // Four concentric dust rings just above the ground.
        for (int ring = 1; ring <= 4; ring++) {
            // Rings sit at quarter steps of the radius, for example 3.75, 7.5, 11.25 and 15 at
            // radius 15.
            double r = radius * ring / 4.0;
            for (int i = 0; i < 48; i++) {
                // 48 points per ring, spaced 7.5 degrees apart.
                double a = Math.PI * 2.0 * i / 48.0;
                level.m_8767_(ARISHEM, at.f_82479_ + Math.cos(a) * r, at.f_82480_ + 0.3,
                        at.f_82481_ + Math.sin(a) * r, 1, 0.0, 0.2, 0.0, 0.0);
            }
        }
        // Central burst of 120 particles spread across a quarter of the radius.
        level.m_8767_(ParticleTypes.f_123789_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_,
                120, radius / 4.0, 1.0, radius / 4.0, 0.2);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_215771_,
                SoundSource.PLAYERS, 3.0f, 0.5f);
    }

    /** Once a second, repairs every damaged item in the inventory by a twentieth of its durability. */
    static void reassemble(ServerPlayer player) {
        // Ambient particles every fourth tick, with their height and spread scaled to the player's
        // size.
        if (player.f_19797_ % 4 == 0) {
            double s = scale(player);
            player.m_284548_().m_8767_(ParticleTypes.f_123810_, player.m_20185_(),
                    player.m_20186_() + 0.9 * s, player.m_20189_(), 2, 0.7 * s, 0.9 * s, 0.7 * s, 0.01);
        }
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        boolean any = false;
        // Visits every slot of the container.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41768_()) {
                // Repair is at least 1 and uses integer division; for example a maximum of 250
                // repairs 12, and damage 5 drops to 0, not below.
                stack.m_41721_(Math.max(0, stack.m_41773_() - Math.max(1, stack.m_41776_() / 20)));
                any = true;
            }
        }
        if (any) {
            player.m_284548_().m_8767_(MANHATTAN, player.m_20185_(), player.m_20186_() + 1.0,
                    player.m_20189_(), 10, 0.6, 0.8, 0.6, 0.0);
        }
    }
}
