/*
 * Drives a boss entirely from its own server-side tick instead of goals. Every SCAN_PERIOD ticks
 * it rescans the level's players for the nearest eligible one, steers its velocity toward a
 * standoff band around that target, and runs an attack that winds up for WINDUP_TICKS and then
 * fires, gated by a shared cooldown. The four instance fields carry this state between ticks, and
 * behave runs before the superclass tick. Whether the entity's type is the registered Galactus
 * type decides range, particles, sound pitch and which branch of fire runs.
 */
package net.zenravia.palladiumcosmos;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A boss that hunts the nearest player on its own, without goals. It keeps a preferred distance,
 * winds up and then fires: Galactus (gravity disabled) blasts an area and knocks everything back,
 * the others hit their target, give it a short effect and teleport it a few blocks away.
 */
public class HeroBoss extends PathfinderMob {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");

    /**
     * The supplier runs only when the register is processed; isGalactus compares against this
     * entry on every call.
     */
    public static final RegistryObject<EntityType<GalactusBoss>> GALACTUS = ENTITIES.register("galactus",
            () -> EntityType.Builder.<GalactusBoss>m_20704_(GalactusBoss::new, MobCategory.MISC)
                    .m_20699_(3.5F, 7.0F).m_20702_(24).m_20719_().m_20712_("galactus"));

    /**
     * Standoff distance: behave approaches when farther than range + 3 and backs off when nearer
     * than range - 4, so 12 gives a resting band of 8 to 15 blocks and 20 gives 16 to 23.
     */
    private static final double DARKSEID_RANGE = 12.0;
    private static final double GALACTUS_RANGE = 20.0;
    private static final int SCAN_PERIOD = 20;
    private static final int WINDUP_TICKS = 25;
    /**
     * Set when a windup starts and counted down alongside it, so with 25 windup ticks the next
     * windup can begin 45 ticks after a shot.
     */
    private static final int ATTACK_COOLDOWN = 70;

    /**
     * Replaced only on scans; between scans it is cleared if it dies or gets too far.
     */
    private LivingEntity target;
    private int scanCooldown;
    /**
     * Ticks left until fire; while nonzero no new attack is started.
     */
    private int windup;
    private int attackCooldown;

    public HeroBoss(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(isGalactus());
        this.m_21530_();
    }

    public boolean isGalactus() { return m_6095_() == GALACTUS.get(); }

    /** Standoff distance: Galactus blasts from afar, Darkseid closes in. */
    private double preferredRange() { return isGalactus() ? GALACTUS_RANGE : DARKSEID_RANGE; }

    /**
     * fire reads back the attribute set to 24 here as its hit damage for any type built from this.
     */
    public static AttributeSupplier.Builder galactusAttributes() {
        return m_21552_()
                .m_22268_(Attributes.f_22276_, 500.0)
                .m_22268_(Attributes.f_22281_, 24.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22285_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.2)
                .m_22268_(Attributes.f_22277_, 80.0);
    }

    /**
     * Left empty; all movement and attacks come from behave.
     */
    @Override protected void m_8099_() {}

    @Override
    public void m_8119_() {
        // behave casts the level to ServerLevel, which relies on this side check.
        if (!m_9236_().f_46443_) behave();
        super.m_8119_();
    }

    /** Chases the nearest player, keeping its distance so the ranged blast can land. */
    protected void behave() {
        // Pre-decrement means a new boss, with the counter at 0, scans on its first tick.
        if (--scanCooldown <= 0) {
            scanCooldown = SCAN_PERIOD;
            target = findTarget();
        }
        if (attackCooldown > 0) attackCooldown--;

        LivingEntity prey = target;
        // Clears both the field and the mob's own target so a lost target is not chased until the
        // next scan finds one.
        if (prey == null || !prey.m_6084_() || m_20280_(prey) > 4096.0) {
            target = null;
            m_6710_(null);
            this.hover();
            return;
        }
        m_6710_(prey);
        double dist = m_20270_(prey);
        Vec3 toPrey = eyesOf(prey).m_82546_(m_20182_());
        Vec3 desired = Vec3.f_82478_;
        double preferred = preferredRange();
        // Example: range 12, distance 20 > 15, so desired is toPrey times 0.5/20, about 0.5 blocks
        // per tick toward the target; at distance 6 < 8 it is 0.35 away. Math.max avoids dividing
        // by zero.
        if (dist > preferred + 3.0) {
            desired = toPrey.m_82490_(0.5 / Math.max(dist, 0.001));
        } else if (dist < preferred - 4.0) {
            desired = toPrey.m_82490_(-0.35 / Math.max(dist, 0.001));
        }
        // Moves velocity 20% of the way to desired each tick: from rest toward 0.5 it goes 0.1,
        // then 0.18, then 0.244.
        m_20256_(m_20184_().m_82549_(desired.m_82546_(m_20184_()).m_82490_(0.2)));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));
        this.face();

        if (windup > 0) {
            windup--;
            ((ServerLevel) m_9236_()).m_8767_(isGalactus() ? ParticleTypes.f_123810_ : ParticleTypes.f_123789_,
                    m_20185_(), m_20188_(), m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            // Line of sight is checked again at release; if it is lost the shot is dropped but the
            // cooldown keeps running.
            if (windup == 0 && m_142582_(prey)) this.fire(prey);
        } else if (attackCooldown <= 0 && dist <= preferred + 3.0 && m_142582_(prey)) {
            windup = WINDUP_TICKS;
            attackCooldown = ATTACK_COOLDOWN;
            m_5496_(SoundEvents.f_12558_, 1.5f, isGalactus() ? 0.5f : 0.8f);
        }
    }

    /**
     * Nothing to chase. Galactus has gravity disabled, so its momentum is damped every tick to
     * stop it drifting away; the others simply fall.
     */
    private void hover() {
        // Non-Galactus bosses get no damping here.
        if (this.isGalactus()) this.m_20256_(this.m_20184_().m_82490_(0.9));
    }

    /** Turns the body towards the direction of movement. */
    private void face() {
        Vec3 motion = m_20184_();
        // Skips near-zero motion so the yaw is not taken from noise.
        if (motion.m_165925_() <= 1.0E-4) return;
        // Example: motion along +z gives atan2(1, 0) = 90 degrees, minus 90, so yaw 0.
        float yaw = (float) (Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        m_5618_(yaw);
    }

    private Vec3 eyesOf(LivingEntity entity) {
        // Aims at 60% of the entity's height above its position.
        return entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0);
    }

    /** Closest living player — never a creative/spectator one. */
    private LivingEntity findTarget() {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) {
            if (!player.m_6084_() || player.m_5833_() || player.m_7500_()) continue;
            double dist = m_20280_(player);
            // Strict less-than keeps the earlier player on ties; null is returned when no player
            // qualifies.
            if (dist < best) { best = dist; nearest = player; }
        }
        return nearest;
    }

    /**
     * Galactus damages everything around the target and pushes it away; the others hit the
     * target, apply a short effect and teleport it to a random spot 3 to 7 blocks away.
     */
    private void fire(LivingEntity primary) {
        m_5496_(isGalactus() ? SoundEvents.f_11894_ : SoundEvents.f_12563_, 2.0f, isGalactus() ? 0.6f : 1.0f);
        if (isGalactus()) {
            // Box around the target's block position, grown by 4 blocks each way.
            AABB area = new AABB(primary.m_20183_()).m_82400_(4.0);
            List<LivingEntity> blast = m_9236_().m_6443_(LivingEntity.class, area,
                    entity -> entity != this && entity.m_6084_());
            for (LivingEntity entity : blast) {
                entity.m_6469_(damageSource(), (float) m_21133_(Attributes.f_22281_));
                // The target is pushed away from the boss, bystanders away from the target.
                Vec3 away = entity.m_20182_().m_82546_(entity == primary ? m_20182_() : primary.m_20182_());
                // A zero offset cannot be normalised, so such entities get damage but no push.
                if (away.m_82556_() > 1.0E-4) {
                    // Adds 1.1 along the push direction plus 0.4 upward to the existing velocity.
                    entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(1.1))
                            .m_82520_(0.0, 0.4, 0.0));
                    entity.f_19864_ = true;
                }
            }
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123812_,
                    primary.m_20185_(), primary.m_20186_() + 1.0, primary.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            return;
        }

        primary.m_6469_(damageSource(), (float) m_21133_(Attributes.f_22281_));
        // Lasts 20 ticks at amplifier 1.
        primary.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 20, 1));
        primary.m_5496_(SoundEvents.f_11852_, 1.0f, 0.7f);
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
        // Angle is uniform over a full turn and radius between 3 and 7; angle 0 with radius 5
        // moves the target 5 blocks along +x.
        double radius = 3.0 + this.f_19796_.m_188500_() * 4.0;
        if (m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123789_,
                    primary.m_20185_(), primary.m_20186_() + 1.0, primary.m_20189_(), 30, 0.5, 1.0, 0.5, 0.05);
        }
        // Keeps the target's current Y.
        primary.m_6021_(primary.m_20185_() + Math.cos(angle) * radius, primary.m_20186_(),
                primary.m_20189_() + Math.sin(angle) * radius);
    }

    private DamageSource damageSource() {
        // Attributes the damage to this boss.
        return m_269291_().m_269333_(this);
    }

    @Override public boolean m_6094_() { return false; }

    /** Cannot be leashed. */
    @Override public boolean m_6573_(Player player) { return false; }

    /** True when a creature of the given type is already loaded in the level. */
    public static boolean alreadyExists(Level level, EntityType<?> type) {
        // The huge box removes any positional limit; matching is by exact type, so another
        // HeroBoss type does not count.
        return !level.m_6443_(HeroBoss.class,
                new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7),
                entity -> entity.m_6095_() == type).isEmpty();
    }

}
