/*
 * Runs a flying boss that circles its current target and goes through timed attacks, all kept in
 * one synced state number. On each call, behave refreshes the health bar and counts down
 * cooldowns. It rescans for a target every 20 ticks and steers the boss. It then either advances
 * the running state in runState or, once the shared cooldown is zero, picks a new attack in
 * chooseAttack. start arms each attack's cooldown and setup, runState moves through the
 * charge/fire, raise/hit and call/strike pairs, and finish returns to IDLE and re-arms the shared
 * cooldown. Below half health the enraged flag shortens cooldowns and strengthens the attacks, and
 * after a long time without a target the boss leaves.
 */
package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Galactus — cosmic boss. Orbits above its target and attacks with a tracking beam, a ground slam,
 * a devouring pull, or a meteor shower. Enrages at half health.
 */
public class GalactusBoss extends HeroBoss {

    /**
     * State ids held in STATE. Only IDLE lets chooseAttack run, and any id without its own case in
     * runState goes straight to finish.
     */
    public static final int IDLE = 0;
    public static final int BEAM_CHARGE = 1;
    public static final int BEAM_FIRE = 2;
    public static final int SLAM_RAISE = 3; // rising, about to smash down
    public static final int SLAM_HIT = 4;
    public static final int DEVOUR = 5;
    public static final int METEOR_CALL = 6;
    public static final int METEOR_STRIKE = 7;

    /**
     * Durations in ticks, measured by stateTicks from the tick setState was called.
     */
    public static final int BEAM_CHARGE_TICKS = 30;
    private static final int BEAM_FIRE_TICKS = 50;
    public static final int SLAM_RAISE_TICKS = 25;
    private static final int SLAM_HIT_TICKS = 14;
    private static final int DEVOUR_TICKS = 80;
    public static final int METEOR_CALL_TICKS = 30;
    private static final int METEOR_STRIKE_TICKS = 24;

    /**
     * Distances in blocks. Range checks compare squared distances against AGGRO_RANGE squared, for
     * example 72 * 72 = 5184.
     */
    private static final double ORBIT_RADIUS = 18.0;
    private static final double HOVER_HEIGHT = 6.0;
    private static final double BEAM_LENGTH = 56.0;
    private static final double SLAM_RADIUS = 9.0;
    private static final double DEVOUR_RADIUS = 28.0;
    private static final double AGGRO_RANGE = 72.0;
    /**
     * Number of ticks in a row without a usable target before depart runs.
     */
    private static final int DEPART_TICKS = 20 * 120;
    /**
     * Synced so the update callback can restart stateStart whenever the value changes.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(GalactusBoss.class, EntityDataSerializers.f_135028_);

    /**
     * Progress is rewritten on every behave call; the colour switches to red once, on enrage.
     */
    private final ServerBossEvent bossBar = (ServerBossEvent) new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10).m_7003_(true);

    /**
     * Value of f_19797_ when the current state began; stateTicks and stateAge both subtract it.
     */
    private int stateStart;
    /**
     * Countdown to the next target rescan; it starts at 0, so the first behave call scans at once.
     */
    private int scan;
    /**
     * Ticks in a row with no valid target; reset to 0 as soon as one is found.
     */
    private int lonely;
    /**
     * These start values delay the first attack by 40 ticks, the first meteor by 80 and the first
     * devour by 200.
     */
    private int globalCooldown = 40;
    private int beamCooldown;
    private int slamCooldown;
    private int devourCooldown = 200;
    private int meteorCooldown = 80;
    private double orbitAngle;
    private boolean enraged;
    /**
     * Current beam direction, a unit vector once aimAt has run; while firing it only blends
     * partway toward the target each tick, so the beam trails a moving target.
     */
    private Vec3 beamDir = Vec3.f_82478_;
    /**
     * Impact points filled by pickMeteorSpots and used up in list order during METEOR_STRIKE.
     */
    private final List<Vec3> meteorSpots = new ArrayList<>();

    public GalactusBoss(EntityType<? extends GalactusBoss> type, Level level) {
        super(type, level);
        // Set here and again on every m_8119_ call.
        this.f_19794_ = true;
        // Random start angle, so where the boss begins on its orbit circle varies.
        this.orbitAngle = this.f_19796_.m_188500_() * Math.PI * 2;
    }

    @Override
    protected void m_8097_() {
        // Adds STATE to the synced data with IDLE as its starting value.
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, IDLE);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Wherever this update arrives, the state clock restarts, so stateAge counts from the
        // change; setState also sets it directly.
        if (STATE.equals(key)) {
            this.stateStart = this.f_19797_;
        }
    }

    public int state() {
        return this.f_19804_.m_135370_(STATE);
    }

    /** Ticks into the current state, measured from the given render age. */
    public float stateAge(float ageInTicks) {
        // Clamped at 0, so a render age slightly before stateStart never yields a negative age.
        return Math.max(0.0F, ageInTicks - this.stateStart);
    }

    private int stateTicks() {
        return this.f_19797_ - this.stateStart;
    }

    private void setState(int state) {
        // Writing the synced value and the local start tick together gives stateTicks 0 on the
        // tick the state begins.
        this.f_19804_.m_135381_(STATE, state);
        this.stateStart = this.f_19797_;
    }

    @Override
    public void m_8119_() {
        // Fly freely and pass through terrain.
        this.f_19794_ = true;
        super.m_8119_();
        // The ground clamp runs only when f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            this.keepAboveGround();
        }
    }

    /** No-clip flight passes through terrain, so keep Galactus from sinking below the surface. */
    private void keepAboveGround() {
        // Top of the heightmap for the column under the boss; only the feet position is compared
        // with it.
        double floor = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, this.m_146903_(), this.m_146907_());
        if (this.m_20186_() < floor) {
            this.m_6034_(this.m_20185_(), floor, this.m_20189_());
            Vec3 motion = this.m_20184_();
            // Only downward motion is cancelled, so after being lifted the boss can still rise or
            // drift sideways.
            if (motion.f_82480_ < 0.0) {
                this.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
            }
        }
    }

    @Override
    protected void behave() {
        // Health over max health, for example 300 of 600 gives 0.5.
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        this.tickCooldowns();
        this.checkEnrage();

        // Rescans every 20 ticks; between scans the target from m_5448_ is kept.
        if (--this.scan <= 0) {
            this.scan = 20;
            this.m_6710_(this.pickTarget());
        }

        LivingEntity target = this.m_5448_();
        // The target is dropped if there is none, if m_6084_ is false, or if it is more than 72
        // blocks away.
        if (target == null || !target.m_6084_() || this.m_20280_(target) > AGGRO_RANGE * AGGRO_RANGE) {
            this.m_6710_(null);
            // Leaving an attack this way skips finish, so globalCooldown is not re-armed.
            if (this.state() != IDLE) this.setState(IDLE);
            // Damps motion by 15% on each idle call: 1.0 becomes 0.85, then about 0.72.
            this.m_20256_(this.m_20184_().m_82490_(0.85));
            if (++this.lonely > DEPART_TICKS) this.depart();
            return;
        }
        this.lonely = 0;
        // Facing and steering happen before runState, so the beam, slam and devour work from this
        // tick's position.
        this.m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 30.0F, 90.0F);
        this.faceTowards(target);
        this.steer(target);

        // Attacks never overlap: a new one is chosen only in IDLE, after the shared cooldown has
        // run out.
        if (this.state() != IDLE) {
            this.runState(target);
        } else if (this.globalCooldown <= 0) {
            this.chooseAttack(target);
        }
    }

    private LivingEntity pickTarget() {
        // Prefers the last attacker from m_21188_ if it is a valid player; otherwise takes the
        // nearest player that meets the TargetingConditions within range.
        LivingEntity last = this.m_21188_();
        if (last instanceof Player player && this.validPrey(player)) return player;
        return this.m_9236_().m_45946_(TargetingConditions.m_148352_().m_26883_(AGGRO_RANGE).m_148355_(), this);
    }

    private boolean validPrey(Player player) {
        // Excludes players for whom m_7500_ or m_5833_ returns true.
        return player.m_6084_() && !player.m_7500_() && !player.m_5833_() && this.m_20280_(player) < AGGRO_RANGE * AGGRO_RANGE;
    }

    private void tickCooldowns() {
        if (this.globalCooldown > 0) this.globalCooldown--;
        if (this.beamCooldown > 0) this.beamCooldown--;
        if (this.slamCooldown > 0) this.slamCooldown--;
        if (this.devourCooldown > 0) this.devourCooldown--;
        if (this.meteorCooldown > 0) this.meteorCooldown--;
    }

    private void checkEnrage() {
        // Triggers once only: enraged is never cleared, so healing back above half health through
        // devour keeps it.
        if (!this.enraged && this.m_21223_() <= this.m_21233_() * 0.5F) {
            this.enraged = true;
            this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
            this.m_5496_(SoundEvents.f_11894_, 4.0F, 0.4F);
            this.burst(ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.6, this.m_20189_(), 6, 2.0, 0.0);
        }
    }

    /** Base cooldown, shorter when enraged. */
    private int cooldown(int base) {
        // Enraged cooldowns are multiplied by 0.6 and truncated: 160 becomes 96, 110 becomes 66
        // and 30 becomes 18.
        return this.enraged ? (int) (base * 0.6F) : base;
    }

    /** Moves toward the destination and speed chosen for the current state. */
    private void steer(LivingEntity target) {
        int state = this.state();
        Vec3 dest;
        double speed;
        // While raising, the boss dives toward a point 1 block above the target at 0.9; after the
        // hit the speed is 0, so it eases to a stop.
        if (state == SLAM_RAISE || state == SLAM_HIT) {
            dest = target.m_20182_().m_82520_(0.0, 1.0, 0.0);
            speed = state == SLAM_RAISE ? 0.9 : 0.0;
        } else if (state == BEAM_FIRE || state == DEVOUR || state == BEAM_CHARGE) {
            dest = this.m_20182_(); // hold position for the cast; the beam tracks the target separately
            speed = 0.0;
        } else {
            // The orbit advances 0.008 radians per call, or 0.012 when enraged, so a full circle
            // takes about 785 or 524 ticks.
            this.orbitAngle += this.enraged ? 0.012 : 0.008;
            dest = target.m_20182_().m_82520_(Math.cos(this.orbitAngle) * ORBIT_RADIUS, HOVER_HEIGHT, Math.sin(this.orbitAngle) * ORBIT_RADIUS);
            speed = 0.55;
        }
        Vec3 toward = dest.m_82546_(this.m_20182_());
        double dist = toward.m_82553_();
        // Speed tapers near the destination. At 10 blocks, min(0.55, 1.2) gives 0.55; at 2 blocks,
        // min(0.55, 0.24) gives 0.24; under 0.5 blocks the desired velocity is zero.
        Vec3 desired = dist < 0.5 ? Vec3.f_82478_ : toward.m_82490_(Math.min(speed, dist * 0.12) / dist);
        // Ease the current motion toward the desired velocity.
        this.m_20256_(this.m_20184_().m_82549_(desired.m_82546_(this.m_20184_()).m_82490_(0.2)));
    }

    private void faceTowards(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // Yaw comes from the horizontal offset only, so a height difference does not change it,
        // and the same value is passed to both rotation setters.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
    }

    private void chooseAttack(LivingEntity target) {
        double distance = this.m_20270_(target);
        // Each entry is one equally likely ticket for the random pick below.
        List<Runnable> options = new ArrayList<>();
        if (distance < 12.0 && this.slamCooldown <= 0) {
            // Slam is added twice, giving it double weight: with all four attacks ready, slam has
            // a 2 in 5 chance.
            options.add(() -> this.start(SLAM_RAISE));
            options.add(() -> this.start(SLAM_RAISE));
        }
        // Beam is offered only when it has cooled down and m_142582_ holds for the target.
        if (this.beamCooldown <= 0 && this.m_142582_(target)) {
            options.add(() -> this.start(BEAM_CHARGE));
        }
        if (this.meteorCooldown <= 0) {
            options.add(() -> this.start(METEOR_CALL));
        }
        // Devour is offered only below 75% of max health.
        if (this.devourCooldown <= 0 && this.m_21223_() < this.m_21233_() * 0.75F) {
            options.add(() -> this.start(DEVOUR));
        }
        // If nothing is ready, no attack starts, and chooseAttack runs again on the next IDLE
        // call.
        if (!options.isEmpty()) {
            options.get(this.f_19796_.m_188503_(options.size())).run();
        }
    }

    private void start(int state) {
        // The state is set first so stateStart marks this tick. Each case then arms only its own
        // cooldown, which keeps counting down while the attack runs.
        this.setState(state);
        LivingEntity target = this.m_5448_();
        switch (state) {
            case BEAM_CHARGE -> {
                this.beamCooldown = this.cooldown(160);
                // Initial aim is taken now; BEAM_CHARGE re-aims on every tick until firing begins.
                this.beamDir = this.aimAt(target);
                this.m_5496_(SoundEvents.f_11736_, 4.0F, 0.5F);
            }
            case SLAM_RAISE -> {
                this.slamCooldown = this.cooldown(110);
                this.m_5496_(SoundEvents.f_215769_, 3.0F, 0.6F);
            }
            case DEVOUR -> {
                this.devourCooldown = this.cooldown(420);
                this.m_5496_(SoundEvents.f_12554_, 4.0F, 0.3F);
                this.announce("message.palladiumcosmos.galactus.devour");
            }
            case METEOR_CALL -> {
                this.meteorCooldown = this.cooldown(240);
                // Spots are fixed from the target's position at call time, so a target that moves
                // during the call can step away from them.
                this.pickMeteorSpots(target);
                this.m_5496_(SoundEvents.f_11867_, 4.0F, 0.5F);
            }
            default -> {
            }
        }
    }

    private void finish() {
        this.setState(IDLE);
        // Shared gap before the next attack: 30 ticks, or 18 when enraged.
        this.globalCooldown = this.cooldown(30);
    }

    private void runState(LivingEntity target) {
        // State changes happen inside behave, so t is counted from the tick of the last setState
        // call.
        int t = this.stateTicks();
        switch (this.state()) {
            case BEAM_CHARGE -> {
                // During the charge the aim snaps fully onto the target; only BEAM_FIRE lags
                // behind.
                this.beamDir = this.aimAt(target);
                Vec3 eye = this.eyes();
                this.burst(ParticleTypes.f_123810_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 3, 1.2, 0.02);
                if (t >= BEAM_CHARGE_TICKS) {
                    this.setState(BEAM_FIRE);
                    this.m_5496_(SoundEvents.f_215771_, 4.0F, 0.6F);
                }
            }
            case BEAM_FIRE -> {
                this.fireBeam(target, t);
                // Firing lasts 50 ticks, or 70 when enraged.
                if (t >= BEAM_FIRE_TICKS + (this.enraged ? 20 : 0)) {
                    this.finish();
                }
            }
            case SLAM_RAISE -> {
                // Switches to the hit after 25 ticks, or from tick 12 onward once within 5 blocks
                // of the target.
                if (t >= SLAM_RAISE_TICKS || (this.m_20270_(target) < 5.0 && t >= 12)) {
                    this.setState(SLAM_HIT);
                    // Damage is dealt once, on the switch tick; SLAM_HIT only draws the ring and
                    // waits out its duration.
                    this.slam();
                }
            }
            case SLAM_HIT -> {
                if (t <= 6) {
                    // The ring widens 1.4 blocks per tick, for example radius 2.9 at t 1 and 9.9
                    // at t 6.
                    this.ring(this.m_20182_().m_82520_(0.0, 0.3, 0.0), 1.5 + t * 1.4);
                }
                if (t >= SLAM_HIT_TICKS) {
                    this.finish();
                }
            }
            case DEVOUR -> {
                this.devour(t);
                if (t >= DEVOUR_TICKS) {
                    this.finish();
                }
            }
            case METEOR_CALL -> {
                for (Vec3 spot : this.meteorSpots) {
                    // The particle column falls 0.8 blocks per tick onto each spot: 24 blocks
                    // above at t 0, reaching the spot at t 30.
                    double drop = (METEOR_CALL_TICKS - t) * 0.8;
                    this.burst(ParticleTypes.f_123744_, spot.f_82479_, spot.f_82480_ + drop, spot.f_82481_, 4, 0.3, 0.0);
                    this.burst(ParticleTypes.f_123762_, spot.f_82479_, spot.f_82480_ + 0.2, spot.f_82481_, 2, 1.2, 0.0);
                }
                if (t >= METEOR_CALL_TICKS) {
                    this.setState(METEOR_STRIKE);
                }
            }
            case METEOR_STRIKE -> {
                int index = (t - 1) / 4;
                // The state's first tick is 1: one meteor lands every 4 ticks from it; with 6 spots
                // the last falls at tick 21.
                if ((t - 1) % 4 == 0 && index < this.meteorSpots.size()) {
                    this.strikeMeteor(this.meteorSpots.get(index));
                }
                // Finishing waits for both the minimum duration and every spot. With 4 spots,
                // strikes land at t 1, 5, 9 and 13 and the state ends at t 24. With 6 spots, index
                // first reaches 6 at t 25. With no spots it ends at t 24.
                if (t >= METEOR_STRIKE_TICKS && index >= this.meteorSpots.size()) {
                    this.finish();
                }
            }
            default -> this.finish();
        }
    }

    private Vec3 eyes() {
        // Eye height from m_20188_, at the boss's own x and z.
        return new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
    }

    private Vec3 aimAt(LivingEntity target) {
        Vec3 dir = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(this.eyes());
        // Aims at the target's mid-height. If that point almost coincides with the eyes (squared
        // length under 0.0001), it points straight down instead of normalizing a near-zero vector.
        return dir.m_82556_() < 1.0E-4 ? new Vec3(0.0, -1.0, 0.0) : dir.m_82541_();
    }

    /** Cosmic-power beam: a sweeping damage line from the eyes, tracking the target, clipped by blocks. */
    private void fireBeam(LivingEntity target, int t) {
        double follow = this.enraged ? 0.09 : 0.06;
        // Moves the direction 6% (9% when enraged) of the way toward the true aim each tick, then
        // normalizes it again.
        this.beamDir = this.beamDir.m_82549_(this.aimAt(target).m_82546_(this.beamDir).m_82490_(follow)).m_82541_();
        // The beam starts 2 blocks ahead of the eyes and reaches 56 blocks beyond that.
        Vec3 from = this.eyes().m_82549_(this.beamDir.m_82490_(2.0));
        Vec3 to = from.m_82549_(this.beamDir.m_82490_(BEAM_LENGTH));
        // Only block colliders stop it; fluids are ignored, and the first block hit shortens the
        // beam.
        HitResult wall = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (wall.m_6662_() != HitResult.Type.MISS) {
            to = wall.m_82450_();
            this.burst(ParticleTypes.f_123756_, to.f_82479_, to.f_82480_, to.f_82481_, 2, 0.4, 0.0);
        }
        double length = from.m_82554_(to);
        // One particle every 1.5 blocks along the visible length.
        for (double d = 0.0; d < length; d += 1.5) {
            Vec3 p = from.m_82549_(this.beamDir.m_82490_(d));
            this.burst(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.15, 0.0);
            // An accent particle on every third step, offset by t, so the pattern shifts along the
            // beam from tick to tick.
            if (((int) d + t) % 3 == 0) {
                this.burst(ParticleTypes.f_123799_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.3, 0.0);
            }
        }
        if (t % 10 == 0) {
            this.m_5496_(SoundEvents.f_11737_, 4.0F, 0.5F);
        }
        // Applied on every firing tick to each living entity within reach.
        float damage = this.enraged ? 10.0F : 7.0F;
        // The box around the segment, grown by 1.5, only narrows the candidates; the exact test is
        // the segment distance below.
        AABB area = new AABB(from, to).m_82400_(1.5);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_())) {
            Vec3 center = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0);
            // A hit needs the body centre within 1.2 plus half its width of the line, for example
            // 1.5 for a width of 0.6.
            if (distanceToSegment(center, from, to) < 1.2 + victim.m_20205_() * 0.5) {
                victim.m_6469_(this.m_269291_().m_269104_(this, this), damage);
                victim.m_20254_(3);
            }
        }
    }

    private static double distanceToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        // Projects p onto ab and clamps k to 0..1, so the nearest point stays on the segment; the
        // max avoids dividing by zero when a equals b. For a=(0,0,0), b=(10,0,0), p=(4,3,0): k is
        // 0.4 and the distance is 3; p=(-2,1,0) clamps to k 0, giving a distance of √5.
        double k = Mth.m_14008_(p.m_82546_(a).m_82526_(ab) / Math.max(ab.m_82556_(), 1.0E-6), 0.0, 1.0);
        return p.m_82554_(a.m_82549_(ab.m_82490_(k)));
    }

    /** Cosmic slam: shockwave + knockback + heavy damage around. */
    private void slam() {
        this.m_5496_(SoundEvents.f_11913_, 4.0F, 0.5F);
        this.m_5496_(SoundEvents.f_215771_, 4.0F, 0.4F);
        this.burst(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0);
        // Base damage comes from the f_22281_ attribute, multiplied by 1.25 when enraged.
        float damage = (float) this.m_21133_(Attributes.f_22281_) * (this.enraged ? 1.25F : 1.0F);
        // Reaches 9 blocks sideways and 4 up and down beyond the bounding box.
        AABB area = this.m_20191_().m_82377_(SLAM_RADIUS, 4.0, SLAM_RADIUS);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_())) {
            // Horizontal offset only (y set to 0), so height changes neither the falloff nor the
            // push direction.
            Vec3 away = victim.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            double distance = away.m_82553_();
            // Full damage at the centre, half at 6 blocks, and a floor of 0.2 from 9.6 blocks
            // outward.
            double falloff = 1.0 - Math.min(distance / 12.0, 0.8);
            victim.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * falloff));
            // A victim exactly at the centre is pushed along +x instead of dividing by a near-zero
            // distance.
            Vec3 push = distance < 1.0E-3 ? new Vec3(1.0, 0.0, 0.0) : away.m_82490_(1.0 / distance);
            // Adds a horizontal push of 2.2 × falloff plus a fixed 0.7 upward to the victim's
            // existing motion.
            victim.m_20256_(victim.m_20184_().m_82549_(push.m_82490_(2.2 * falloff)).m_82520_(0.0, 0.7, 0.0));
            victim.f_19864_ = true;
        }
    }

    private void ring(Vec3 center, double radius) {
        // Five points per block of radius, for example 7 points at radius 1.5 and 49 at 9.9.
        int points = (int) (radius * 5.0);
        for (int i = 0; i < points; i++) {
            double a = i * Math.PI * 2 / points;
            this.burst(ParticleTypes.f_123796_, center.f_82479_ + Math.cos(a) * radius, center.f_82480_, center.f_82481_ + Math.sin(a) * radius, 1, 0.05, 0.02);
        }
    }

    /** Devouring hunger: pulls nearby creatures toward the mouth, damaging them periodically and healing on each hit. */
    private void devour(int t) {
        // Creatures are pulled toward a point three quarters of the way up the boss.
        Vec3 mouth = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.75, 0.0);
        AABB area = this.m_20191_().m_82400_(DEVOUR_RADIUS);
        // Players for whom m_7500_ or m_5833_ returns true are left alone.
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
        for (LivingEntity victim : targets) {
            Vec3 pull = mouth.m_82546_(victim.m_20182_());
            double distance = pull.m_82553_();
            // The box corners reach past the radius, so a spherical check follows; a zero distance
            // is skipped because it is divided by next.
            if (distance > DEVOUR_RADIUS || distance < 1.0E-3) continue;
            // Dividing by distance makes each tick add 0.09 of velocity toward the mouth, however
            // far away the victim is.
            victim.m_20256_(victim.m_20184_().m_82549_(pull.m_82490_(0.09 / distance)));
            victim.f_19864_ = true;
            // The particle point slides from the victim toward the mouth over each 10-tick cycle.
            Vec3 step = victim.m_20182_().m_82520_(0.0, 1.0, 0.0).m_82549_(pull.m_82490_(((t % 10) / 10.0)));
            this.burst(ParticleTypes.f_123789_, step.f_82479_, step.f_82480_, step.f_82481_, 3, 0.2, 0.0);
            // Bites land at t 10, 30, 50 and 70, four in 80 ticks. Each bite heals 12 only when
            // m_6469_ returns true, counted per victim, so more victims give more healing.
            if (t % 20 == 10 && victim.m_6469_(this.m_269291_().m_269104_(this, this), 4.0F)) {
                this.m_5634_(12.0F);
                this.burst(ParticleTypes.f_123750_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 1, 1.0, 0.0);
            }
        }
        if (t % 20 == 0) {
            this.m_5496_(SoundEvents.f_215762_, 4.0F, 0.5F);
        }
    }

    private void pickMeteorSpots(LivingEntity target) {
        this.meteorSpots.clear();
        if (target == null) return;
        // 4 spots, or 6 when enraged; the first is the target's own position.
        int count = this.enraged ? 6 : 4;
        this.meteorSpots.add(target.m_20182_());
        for (int i = 1; i < count; i++) {
            double a = this.f_19796_.m_188500_() * Math.PI * 2;
            // The remaining spots lie at random angles, 3 to 8 blocks from the target.
            double r = 3.0 + this.f_19796_.m_188500_() * 5.0;
            double x = target.m_20185_() + Math.cos(a) * r;
            double z = target.m_20189_() + Math.sin(a) * r;
            // Snap to the terrain below so blasts land on the ground.
            Vec3 top = new Vec3(x, target.m_20186_() + 6.0, z);
            // Casts from 6 blocks above the target's feet down to 8 below; on a miss the spot
            // keeps the target's y.
            HitResult ground = this.m_9236_().m_45547_(new ClipContext(top, top.m_82520_(0.0, -14.0, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            this.meteorSpots.add(ground.m_6662_() == HitResult.Type.MISS ? new Vec3(x, target.m_20186_(), z) : ground.m_82450_());
        }
    }

    private void strikeMeteor(Vec3 spot) {
        // Explosion power 3, or 4 when enraged, with ExplosionInteraction.NONE; the boss is passed
        // as the source, which m_6469_ uses to ignore the blast on itself.
        this.m_9236_().m_254849_(this, spot.f_82479_, spot.f_82480_, spot.f_82481_, this.enraged ? 4.0F : 3.0F, Level.ExplosionInteraction.NONE);
        this.burst(ParticleTypes.f_123744_, spot.f_82479_, spot.f_82480_ + 0.5, spot.f_82481_, 30, 1.2, 0.1);
    }

    private void burst(ParticleOptions particle, double x, double y, double z, int count, double spread, double speed) {
        if (this.m_9236_() instanceof ServerLevel server) {
            for (ServerPlayer player : server.m_6907_()) {
                // Sent to each player within 160 blocks of the point (25600 squared), with the
                // force flag set to true.
                if (player.m_20275_(x, y, z) < 160.0 * 160.0) {
                    server.m_8624_(player, particle, true, x, y, z, count, spread, spread, spread, speed);
                }
            }
        }
    }

    private void announce(String key) {
        if (this.m_9236_() instanceof ServerLevel server) {
            Component line = Component.m_237115_(key).m_130940_(ChatFormatting.LIGHT_PURPLE);
            for (ServerPlayer player : server.m_6907_()) {
                // The line goes only to players within 72 blocks.
                if (player.m_20280_(this) < AGGRO_RANGE * AGGRO_RANGE) player.m_213846_(line);
            }
        }
    }

    private void depart() {
        // Particles and sound play before m_146870_ is called.
        this.burst(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_(), 200, 2.0, 0.2);
        this.m_5496_(SoundEvents.f_11852_, 4.0F, 0.3F);
        this.m_146870_();
    }

    /**
     * Explosion damage whose m_7639_ is this boss, as from strikeMeteor, is refused; all other
     * damage goes to the superclass.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Ignore explosions caused by Galactus himself, but not outside threats.
        if (source.m_269533_(DamageTypeTags.f_268415_) && source.m_7639_() == this) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Boss bar players change only through these two hooks, never inside behave.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }
}
