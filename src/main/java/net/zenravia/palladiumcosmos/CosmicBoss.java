/*
 * Drives a flying boss mob in six configurations, with one entity type registered per
 * configuration, and the constructor reads the configuration back from the entity type. Each call
 * to behave, the hook overridden from HeroBoss, counts down timers, updates the shield, enrage,
 * simulated bolts and cage, then picks a target, steers into an orbit above it, and either
 * advances the running move or chooses a new one. A move has a charging phase and an active phase,
 * both packed into one synced integer with the move. Visual effects are sent as particles to
 * nearby players from the server, and the boss leaves after a long time without a target.
 */
package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

public class CosmicBoss extends HeroBoss {

    /**
     * Attack moves with three tick counts: how long the charge lasts, how long the active phase
     * runs, and the per-move cooldown set when the move starts. STATE packs a move by its ordinal,
     * so the order of these constants fixes the synced numbers.
     */
    public enum Move {
        BEAM(25, 45, 160), OMEGA(22, 6, 150), SLAM(22, 14, 110),
        RAIN(30, 26, 240), DRAIN(10, 80, 420), BOLTS(12, 32, 130),
        NAPALM(16, 50, 170), SUMMON(30, 2, 700), TELEPORT(12, 4, 160),
        SHIELD(6, 2, 520), CAGE(14, 2, 300);

        final int charge, active, cooldown;

        Move(int charge, int active, int cooldown) {
            this.charge = charge;
            this.active = active;
            this.cooldown = cooldown;
        }
    }

    /**
     * Static configuration for each boss: hitbox size, render scale, particle colour, boss-bar
     * colour, attribute values, hover height above the target, orbit radius, the giant flag, and
     * the moves it may use. Lantern bosses also carry a ring item id and a corps. Lantern corps
     * members are treated as allies in targeting and damage, and these bosses can summon them.
     */
    public enum Kind {
        //             id            width height render color bar hp     dmg  armor hover orbit giant power          ring corps  moves
        DARKSEID("darkseid", 1.2F, 3.2F, 1.7F, 0xFF2A1A, BossEvent.BossBarColor.PURPLE, 500, 20, 16, 0, 7, false, "darkseid", null, null, Move.OMEGA, Move.SLAM, Move.TELEPORT),
        ARISHEM("arishem", 3.0F, 8.6F, 4.6F, 0xFF5A28, BossEvent.BossBarColor.RED, 1000, 26, 14, 7, 20, true, "arishem", null, null, Move.BEAM, Move.SLAM, Move.RAIN, Move.DRAIN),
        DOOM("doctor_doom", 0.8F, 2.4F, 1.25F, 0x5CFF7A, BossEvent.BossBarColor.GREEN, 450, 16, 18, 4, 11, false, "doctor_doom", null, null, Move.BOLTS, Move.BEAM, Move.RAIN, Move.SHIELD, Move.TELEPORT),
        SINESTRO("sinestro", 0.8F, 2.5F, 1.3F, 0xFFD21F, BossEvent.BossBarColor.YELLOW, 420, 15, 12, 4, 11, false, null, "yellow_lantern_ring", CorpsLantern.Corps.YELLOW, Move.BOLTS, Move.BEAM, Move.CAGE, Move.SUMMON, Move.SHIELD),
        ATROCITUS("atrocitus", 1.0F, 2.9F, 1.5F, 0xE3161B, BossEvent.BossBarColor.RED, 460, 18, 12, 2, 8, false, null, "red_lantern_ring", CorpsLantern.Corps.RED, Move.NAPALM, Move.SLAM, Move.SUMMON, Move.BOLTS),
        LARFLEEZE("larfleeze", 0.8F, 2.2F, 1.15F, 0xFF8A1C, BossEvent.BossBarColor.YELLOW, 400, 14, 10, 3, 10, false, null, "orange_lantern_ring", CorpsLantern.Corps.ORANGE, Move.DRAIN, Move.BOLTS, Move.SUMMON, Move.SLAM);

        public final String id;
        final float width, height;
        public final float renderScale;
        final int color;
        final BossEvent.BossBarColor bar;
        final double health, damage, armor, hover, orbit;
        final boolean giant;
        public final String power;
        final String ring;
        final CorpsLantern.Corps corps;
        final Move[] moves;

        /**
         * The varargs moves array becomes the boss's move set, and Kind.has does a linear scan
         * over it.
         */
        Kind(String id, float width, float height, float renderScale, int color, BossEvent.BossBarColor bar, double health, double damage, double armor, double hover, double orbit, boolean giant, String power, String ring, CorpsLantern.Corps corps, Move... moves) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.renderScale = renderScale;
            this.color = color;
            this.bar = bar;
            this.health = health;
            this.damage = damage;
            this.armor = armor;
            this.hover = hover;
            this.orbit = orbit;
            this.giant = giant;
            this.power = power;
            this.ring = ring;
            this.corps = corps;
            this.moves = moves;
        }

        /**
         * Builds the attribute set from this kind's health, damage and armor, plus fixed values of
         * 10, 1, 0.25 and 96 for four other attributes.
         */
        public AttributeSupplier.Builder attributes() {
            return PathfinderMob.m_21552_()
                    .m_22268_(Attributes.f_22276_, health)
                    .m_22268_(Attributes.f_22281_, damage)
                    .m_22268_(Attributes.f_22284_, armor)
                    .m_22268_(Attributes.f_22285_, 10.0D)
                    .m_22268_(Attributes.f_22278_, 1.0D)
                    .m_22268_(Attributes.f_22279_, 0.25D)
                    .m_22268_(Attributes.f_22277_, 96.0D);
        }

        /**
         * Linear search of the move set. Choose checks every move on each call, and the array
         * holds at most five entries.
         */
        boolean has(Move move) {
            for (Move m : moves) {
                if (m == move) return true;
            }
            return false;
        }
    }

    /**
     * Entity types are registered under this mod id with each kind's id as the name.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");
    public static final Map<Kind, RegistryObject<EntityType<CosmicBoss>>> TYPES = new EnumMap<>(Kind.class);

    static {
        // Registers one entity type per Kind in the static initializer. Giant kinds pass 24
        // instead of 16 to m_20702_. All types share the CosmicBoss constructor, which recovers
        // the kind through kindOf.
        for (Kind kind : Kind.values()) {
            TYPES.put(kind, ENTITIES.register(kind.id, () -> EntityType.Builder.m_20704_(CosmicBoss::new, MobCategory.MONSTER)
                    .m_20699_(kind.width, kind.height)
                    .m_20702_(kind.giant ? 24 : 16)
                    .m_20719_()
                    .m_20712_(kind.id)));
        }
    }

    /**
     * Unwraps the registry object, so this only works once the deferred register has been filled.
     */
    public static EntityType<CosmicBoss> type(Kind kind) {
        return TYPES.get(kind).get();
    }

    /**
     * Reverse lookup from entity type to kind. It skips entries whose registry object is not yet
     * present, and it returns DARKSEID when nothing matches.
     */
    public static Kind kindOf(EntityType<?> type) {
        for (Map.Entry<Kind, RegistryObject<EntityType<CosmicBoss>>> entry : TYPES.entrySet()) {
            if (entry.getValue().isPresent() && entry.getValue().get() == type) return entry.getKey();
        }
        return Kind.DARKSEID;
    }

    /**
     * Encodes the boss's action as one synced integer. 0 means idle, 1 + 2 × ordinal means
     * charging that move, and 2 + 2 × ordinal means the move is active. For example, SLAM (ordinal
     * 2) charges as 5 and is active as 6.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135028_);

    private static final double AGGRO_RANGE = 80.0;
    private static final int DEPART_TICKS = 2400;
    private static final double BEAM_LENGTH = 52.0;
    private static final double SLAM_RADIUS = 8.0;
    private static final double DRAIN_RADIUS = 26.0;
    private static final int SUMMON_LIFE = 1800;

    /**
     * Kind is fixed in the constructor from the entity type and never changes afterwards.
     */
    public final Kind kind;
    private final ServerBossEvent bossBar;
    /**
     * Tick count at the last STATE change. stateTicks measures the current phase from here.
     */
    private int stateStart;
    /**
     * Ticks before the first move may be chosen. Finish resets this after every move.
     */
    private int globalCooldown = 40;
    /**
     * Countdown for the melee punch, in ticks.
     */
    private int melee;
    /**
     * Countdown to the next retarget. It starts at 0, so the first call to behave picks a target
     * straight away.
     */
    private int scan;
    /**
     * Consecutive calls without a valid target. The boss departs once this passes DEPART_TICKS.
     */
    private int lonely;
    /**
     * Per-move cooldown counters, indexed by Move ordinal and shared across all kinds. Entries for
     * moves this kind lacks are never set.
     */
    private final int[] cooldowns = new int[Move.values().length];
    private double orbitAngle;
    private boolean enraged;
    /**
     * Current beam direction. It eases toward the target instead of snapping, so players can
     * outrun it.
     */
    private Vec3 beamDir = Vec3.f_82478_;
    /**
     * Strike spots for the current RAIN. They are picked at start and consumed one by one in the
     * active phase.
     */
    private final List<Vec3> marks = new ArrayList<>();
    /**
     * Projectiles simulated on the server, not spawned as entities. They are advanced in
     * tickBolts.
     */
    private final List<Bolt> bolts = new ArrayList<>();
    /**
     * Remaining shield ticks. While above zero, incoming damage is cut to 20%.
     */
    private int shield;
    /**
     * The cage is tracked by its display entity, the trapped target, the spot the target is held
     * at, and the ticks left.
     */
    private Display.BlockDisplay cage;
    private LivingEntity caged;
    private Vec3 cageCenter;
    private int cageTicks;

    /**
     * One projectile: position, per-tick velocity, remaining life in ticks, whether it steers
     * toward the target, and the damage it deals on hit.
     */
    private static final class Bolt {
        Vec3 pos, vel;
        int life;
        final boolean homing;
        final float damage;

        Bolt(Vec3 pos, Vec3 vel, int life, boolean homing, float damage) {
            this.pos = pos;
            this.vel = vel;
            this.life = life;
            this.homing = homing;
            this.damage = damage;
        }
    }

    /**
     * The kind is recovered from the entity type before anything else in the constructor reads
     * kind. Each move this kind knows starts with a third of its cooldown plus a random offset.
     * For example, BEAM's 160 gives 53 plus the offset.
     */
    public CosmicBoss(EntityType<? extends CosmicBoss> type, Level level) {
        super(type, level);
        this.kind = kindOf(type);
        this.m_20242_(true);
        this.f_19794_ = kind.giant;
        this.f_21364_ = 500;
        this.orbitAngle = this.f_19796_.m_188500_() * Math.PI * 2.0;
        this.bossBar = (ServerBossEvent) new ServerBossEvent(this.m_5446_(), kind.bar, BossEvent.BossBarOverlay.NOTCHED_10).m_7003_(kind.giant);
        for (Move move : kind.moves) {
            cooldowns[move.ordinal()] = move.cooldown / 3 + this.f_19796_.m_188503_(40);
        }
    }

    /**
     * Registers STATE with the idle value 0.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, 0);
    }

    /**
     * When STATE changes, stateStart is reset here, so stateTicks counts from the change wherever
     * this callback runs.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (STATE.equals(key)) {
            stateStart = this.f_19797_;
        }
    }

    /**
     * True for both the charging and the active phase.
     */
    public boolean casting() {
        return this.f_19804_.m_135370_(STATE) != 0;
    }

    /**
     * Decodes the move by undoing the encoding: (state - 1) / 2 gives 2 for both 5 and 6, so both
     * map to SLAM.
     */
    private Move move() {
        int state = this.f_19804_.m_135370_(STATE);
        return state == 0 ? null : Move.values()[(state - 1) / 2];
    }

    /**
     * Odd non-zero states are charging phases, and even ones are active phases.
     */
    private boolean charging() {
        int state = this.f_19804_.m_135370_(STATE);
        return state != 0 && state % 2 == 1;
    }

    private int stateTicks() {
        return this.f_19797_ - stateStart;
    }

    /**
     * Writes the state and also stamps stateStart directly, so timing is right on this side even
     * if the change callback does not fire.
     */
    private void setState(int state) {
        this.f_19804_.m_135381_(STATE, state);
        this.stateStart = this.f_19797_;
    }

    /**
     * f_19794_ is set to the giant flag on every tick, before the parent tick runs.
     */
    @Override
    public void m_8119_() {
        this.f_19794_ = kind.giant;
        super.m_8119_();
        // Server-side only, giants are kept at or above the heightmap surface under them. When
        // lifted, any downward velocity is zeroed while horizontal motion is kept.
        if (!this.m_9236_().f_46443_ && kind.giant) {
            double floor = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, this.m_146903_(), this.m_146907_());
            if (this.m_20186_() < floor) {
                this.m_6034_(this.m_20185_(), floor, this.m_20189_());
                if (this.m_20184_().f_82480_ < 0.0) this.m_20256_(this.m_20184_().m_82542_(1.0, 0.0, 1.0));
            }
        }
    }

    /**
     * Per-call order matters. Timers, shield, enrage, bolts and cage update first, so projectiles
     * and the cage keep working even when the target is lost and the method returns early.
     */
    @Override
    protected void behave() {
        bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) cooldowns[i]--;
        }
        if (globalCooldown > 0) globalCooldown--;
        if (melee > 0) melee--;
        if (shield > 0) {
            shield--;
            shieldParticles();
        }
        checkEnrage();
        tickBolts();
        tickCage();

        // Retargets every 20 calls, not every call.
        if (--scan <= 0) {
            scan = 20;
            this.m_6710_(pickTarget());
        }
        LivingEntity prey = this.m_5448_();
        // The target is dropped if it is missing, dead, or beyond 80 blocks. Any cast is
        // cancelled, velocity decays by 15% per call, and after more than 2400 such calls in a row
        // the boss departs.
        if (prey == null || !prey.m_6084_() || this.m_20280_(prey) > AGGRO_RANGE * AGGRO_RANGE) {
            this.m_6710_(null);
            if (casting()) setState(0);
            this.m_20256_(this.m_20184_().m_82490_(0.85));
            if (++lonely > DEPART_TICKS) depart();
            return;
        }
        lonely = 0;
        this.m_21563_().m_24950_(prey.m_20185_(), prey.m_20188_(), prey.m_20189_(), 30.0F, 90.0F);
        faceTowards(prey);
        steer(prey);
        // While casting, only the move runs. No punch and no new move can start.
        if (casting()) {
            run(prey);
            return;
        }
        // The reach grows with body width. DARKSEID, for example, punches within 4.2 blocks.
        if (melee <= 0 && this.m_20270_(prey) < 3.0 + kind.width) {
            punch(prey);
        }
        if (globalCooldown <= 0) {
            choose(prey);
        }
    }

    /**
     * Prefers the last attacker, if it is alive, within range, not this boss, not a same-corps
     * lantern, and not a player passing the m_7500_ or m_5833_ check. Otherwise the level is
     * queried with TargetingConditions limited to AGGRO_RANGE.
     */
    private LivingEntity pickTarget() {
        LivingEntity attacker = this.m_21188_();
        if (attacker != null && attacker.m_6084_() && attacker != this
                && !(attacker instanceof Player p && (p.m_7500_() || p.m_5833_()))
                && !(attacker instanceof CorpsLantern lantern && lantern.corps == kind.corps)
                && this.m_20280_(attacker) < AGGRO_RANGE * AGGRO_RANGE) {
            return attacker;
        }
        return this.m_9236_().m_45946_(TargetingConditions.m_148352_().m_26883_(AGGRO_RANGE).m_148355_(), this);
    }

    /**
     * Fires once, the first time health drops to half or lower. Enraged is never reset, so the
     * sound, announcement and burst happen at most once per boss.
     */
    private void checkEnrage() {
        if (enraged || this.m_21223_() > this.m_21233_() * 0.5F) return;
        enraged = true;
        this.m_5496_(SoundEvents.f_11894_, 4.0F, 0.6F);
        announce("enraged");
        burst(dust(3.0F), this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.6, this.m_20189_(), 60, this.m_20205_(), 0.0);
    }

    /**
     * Enraged cooldowns are 60% of normal, truncated. For example, SUMMON's 700 becomes 420, and
     * the punch's 26 becomes 15.
     */
    private int cooldown(int ticks) {
        return enraged ? (int) (ticks * 0.6F) : ticks;
    }

    /**
     * Unpacks the 0xRRGGBB colour into 0..1 channels. For 0xFF2A1A this gives 1.0, 42/255 ≈ 0.165
     * and 26/255 ≈ 0.102.
     */
    private DustParticleOptions dust(float size) {
        int c = kind.color;
        return new DustParticleOptions(new Vector3f((c >> 16 & 0xFF) / 255.0F, (c >> 8 & 0xFF) / 255.0F, (c & 0xFF) / 255.0F), size);
    }

    /** Gods fly: they hold an altitude over the target and orbit, only coming down to strike. */
    private void steer(LivingEntity prey) {
        // Three cases. A charging SLAM dives onto the target. Beam, drain, napalm and any other
        // charge hold position. Everything else orbits at kind.orbit around the target and
        // kind.hover above the higher of the target's feet and the ground under it.
        Move move = move();
        Vec3 goal;
        double speed;
        if (move == Move.SLAM && charging()) {
            goal = prey.m_20182_().m_82520_(0.0, 0.5, 0.0);
            speed = kind.giant ? 1.0 : 0.8;
        } else if (move == Move.BEAM || move == Move.DRAIN || move == Move.NAPALM || (move != null && charging())) {
            goal = this.m_20182_();
            speed = 0.0;
        } else {
            orbitAngle += (enraged ? 0.016 : 0.011) * (kind.giant ? 0.6 : 1.0);
            double ground = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, prey.m_146903_(), prey.m_146907_());
            double y = Math.max(prey.m_20186_(), ground) + kind.hover;
            goal = new Vec3(prey.m_20185_() + Math.cos(orbitAngle) * kind.orbit, y, prey.m_20189_() + Math.sin(orbitAngle) * kind.orbit);
            speed = kind.giant ? 0.55 : 0.45;
        }
        // The wanted speed is min(speed, 15% of the remaining distance), so the boss slows on
        // arrival. For example, at 2 blocks with speed 0.45 it moves at 0.3. Under half a block it
        // aims for zero, and the velocity then moves only 20% toward the wanted value each call.
        Vec3 course = goal.m_82546_(this.m_20182_());
        double length = course.m_82553_();
        Vec3 wanted = length < 0.5 ? Vec3.f_82478_ : course.m_82490_(Math.min(speed, length * 0.15) / length);
        if (this.f_19862_ && !kind.giant) wanted = wanted.m_82520_(0.0, 0.45, 0.0); // giants pass through blocks, so only smaller bosses lift over walls
        this.m_20256_(this.m_20184_().m_82549_(wanted.m_82546_(this.m_20184_()).m_82490_(0.2)));
    }

    /**
     * Converts the angle from Mth.m_14136_ of the z and x offsets from radians to degrees and
     * subtracts 90. Both yaw setters get the result.
     */
    private void faceTowards(LivingEntity prey) {
        float yaw = (float) (Mth.m_14136_(prey.m_20189_() - this.m_20189_(), prey.m_20185_() - this.m_20185_()) * (180.0F / (float) Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
    }

    private boolean ready(Move move) {
        return kind.has(move) && cooldowns[move.ordinal()] <= 0;
    }

    /**
     * Builds a weighted pool in which moves added twice are twice as likely. For DARKSEID at range
     * with SLAM, OMEGA and TELEPORT all ready, the pool is [SLAM, SLAM, OMEGA, OMEGA, TELEPORT],
     * so TELEPORT has a 1/5 chance. An empty pool leaves the boss idle until the next call, since
     * globalCooldown stays at 0.
     */
    private void choose(LivingEntity prey) {
        double distance = this.m_20270_(prey);
        boolean sight = this.m_142582_(prey);
        float health = this.m_21223_() / this.m_21233_();
        List<Move> options = new ArrayList<>();
        if (ready(Move.SLAM) && distance < 12.0 * (kind.giant ? 2.0 : 1.0)) {
            options.add(Move.SLAM);
            options.add(Move.SLAM);
        }
        if (ready(Move.BEAM) && sight) options.add(Move.BEAM);
        if (ready(Move.OMEGA)) {
            options.add(Move.OMEGA);
            options.add(Move.OMEGA);
        }
        if (ready(Move.RAIN)) options.add(Move.RAIN);
        if (ready(Move.DRAIN) && health < 0.8F) options.add(Move.DRAIN);
        if (ready(Move.BOLTS) && sight) {
            options.add(Move.BOLTS);
            options.add(Move.BOLTS);
        }
        if (ready(Move.NAPALM) && distance < 11.0) {
            options.add(Move.NAPALM);
            options.add(Move.NAPALM);
        }
        // Minions returns 99 for kinds without a corps, so the under-3 test fails for them.
        if (ready(Move.SUMMON) && minions() < 3) options.add(Move.SUMMON);
        if (ready(Move.TELEPORT) && (distance > 9.0 || !sight)) options.add(Move.TELEPORT);
        if (ready(Move.SHIELD) && health < 0.7F && shield <= 0) options.add(Move.SHIELD);
        if (ready(Move.CAGE) && caged == null && sight && distance < 18.0) options.add(Move.CAGE);
        if (options.isEmpty()) return;
        start(options.get(this.f_19796_.m_188503_(options.size())), prey);
    }

    /**
     * The cooldown is charged when the move starts, so the charge and active time count against
     * it. BOLTS, SHIELD and CAGE use the default sound.
     */
    private void start(Move move, LivingEntity prey) {
        setState(1 + move.ordinal() * 2);
        cooldowns[move.ordinal()] = cooldown(move.cooldown);
        switch (move) {
            case BEAM -> {
                beamDir = aimAt(prey);
                this.m_5496_(SoundEvents.f_11736_, 3.0F, kind.giant ? 0.5F : 0.9F);
            }
            case OMEGA -> this.m_5496_(SoundEvents.f_12558_, 3.0F, 0.5F);
            case SLAM -> this.m_5496_(SoundEvents.f_215769_, 2.5F, kind.giant ? 0.5F : 0.9F);
            case RAIN -> {
                pickMarks(prey);
                this.m_5496_(SoundEvents.f_11867_, 3.0F, 0.6F);
            }
            case DRAIN -> this.m_5496_(SoundEvents.f_12554_, 3.0F, 0.4F);
            case NAPALM -> this.m_5496_(SoundEvents.f_12363_, 2.5F, 0.7F);
            case SUMMON -> this.m_5496_(SoundEvents.f_11868_, 3.0F, 0.8F);
            case TELEPORT -> this.m_5496_(SoundEvents.f_11852_, 2.0F, 0.6F);
            default -> this.m_5496_(SoundEvents.f_12054_, 2.0F, 1.0F);
        }
        announce(move.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Every move ends here, leaving a gap of 22 ticks (30 for giants) before the next choice, or
     * 13 and 18 when enraged.
     */
    private void finish() {
        setState(0);
        globalCooldown = cooldown(kind.giant ? 30 : 22);
    }

    /**
     * Advances the current move. While charging, it shows charge effects until the charge time
     * passes, then switches to the active state and calls release. A SLAM that has charged at
     * least 10 ticks and is already close releases early.
     */
    private void run(LivingEntity prey) {
        Move move = move();
        if (move == null) {
            finish();
            return;
        }
        int t = stateTicks();
        if (charging()) {
            chargeEffect(move, prey, t);
            if (t >= move.charge || (move == Move.SLAM && t >= 10 && this.m_20270_(prey) < 4.0 + kind.width)) {
                setState(2 + move.ordinal() * 2);
                release(move, prey);
            }
            return;
        }
        // Enraged beams last 20 ticks longer: 45 becomes 65.
        int length = move.active + (enraged && move == Move.BEAM ? 20 : 0);
        switch (move) {
            case BEAM -> fireBeam(prey, t);
            case SLAM -> {
                // The ring grows 1.4 blocks per tick (2.8 for giants) for the first 6 ticks,
                // reaching 9.9 (18.3 for giants).
                if (t <= 6) ring(this.m_20182_().m_82520_(0.0, 0.3, 0.0), 1.5 + t * 1.4 * slamScale());
            }
            case RAIN -> {
                // With 4 marks, strikes land at t = 1, 5, 9 and 13, and at t = 17 the index
                // reaches 4 so length becomes 0 and the move finishes. A giant enraged RAIN with 8
                // marks runs to t = 33, past RAIN's active value of 26.
                int index = (t - 1) / 4;
                if ((t - 1) % 4 == 0 && index < marks.size()) strikeMark(marks.get(index));
                // RAIN ends as soon as every mark has struck, one every 4 ticks from the state's
                // first tick (1), and not before, whatever its active time.
                length = index >= marks.size() ? 0 : t + 1;
            }
            case DRAIN -> drain(t);
            case NAPALM -> napalm(t);
            case BOLTS -> {
                if (t % 5 == 0) fireBolt(prey, false, 1.5, kind == Kind.DOOM ? 9.0F : 8.0F);
            }
            default -> {
            }
        }
        if (t >= length) finish();
    }

    /**
     * Charge visuals per move. BEAM also keeps re-aiming at the target on every charge tick, so
     * the beam starts pointed where the target is at release.
     */
    private void chargeEffect(Move move, LivingEntity prey, int t) {
        Vec3 eyes = eyes();
        switch (move) {
            case BEAM, OMEGA -> burst(dust(1.6F), eyes.f_82479_, eyes.f_82480_, eyes.f_82481_, 3, 0.25 * kind.renderScale, 0.0);
            case RAIN -> {
                for (Vec3 mark : marks) {
                    // The strike falls from the sky: beams descend toward each warned spot as the charge completes.
                    double drop = (move.charge - t) * 0.8;
                    burst(dust(1.5F), mark.f_82479_, mark.f_82480_ + drop, mark.f_82481_, 3, 0.3, 0.0);
                    burst(ParticleTypes.f_123762_, mark.f_82479_, mark.f_82480_ + 0.2, mark.f_82481_, 1, 1.0, 0.0);
                }
            }
            case DRAIN -> burst(ParticleTypes.f_123789_, eyes.f_82479_, eyes.f_82480_, eyes.f_82481_, 4, 1.0, 0.0);
            case NAPALM -> burst(ParticleTypes.f_123801_, eyes.f_82479_, eyes.f_82480_, eyes.f_82481_, 2, 0.3, 0.0);
            case SUMMON, BOLTS, SHIELD, CAGE -> burst(dust(1.4F), this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.75, this.m_20189_(), 4, this.m_20205_(), 0.0);
            case TELEPORT -> burst(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 12, 0.6, 0.05);
            default -> {
            }
        }
        if (move == Move.BEAM) beamDir = aimAt(prey);
    }

    /**
     * One-shot effects at the end of the charge. BEAM only plays its sound here. RAIN, DRAIN,
     * BOLTS and NAPALM do all their work in the active phase inside run.
     */
    private void release(Move move, LivingEntity prey) {
        switch (move) {
            case BEAM -> this.m_5496_(SoundEvents.f_215771_, 3.0F, kind.giant ? 0.6F : 1.1F);
            case OMEGA -> {
                this.m_5496_(SoundEvents.f_11705_, 3.0F, 0.5F);
                // The two OMEGA bolts split to opposite sides, because fireBolt flips the sideways
                // offset on whether the bolt list size is even.
                fireBolt(prey, true, 0.6, 15.0F);
                fireBolt(prey, true, 0.6, 15.0F);
            }
            case SLAM -> slam();
            case SUMMON -> summon();
            case TELEPORT -> teleportBehind(prey);
            case SHIELD -> {
                shield = 90;
                this.m_5496_(SoundEvents.f_11739_, 3.0F, 0.8F);
            }
            case CAGE -> cage(prey);
            default -> {
            }
        }
    }

    private Vec3 eyes() {
        return new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
    }

    /**
     * Unit vector from the eyes to the target's mid-height. If the two points coincide, it points
     * straight down to avoid normalising a zero vector.
     */
    private Vec3 aimAt(LivingEntity prey) {
        Vec3 dir = prey.m_20182_().m_82520_(0.0, prey.m_20206_() * 0.5, 0.0).m_82546_(eyes());
        return dir.m_82556_() < 0.0001 ? new Vec3(0.0, -1.0, 0.0) : dir.m_82541_();
    }

    /**
     * Friend test shared by every area attack and by bolt hits: the boss itself, lanterns of the
     * same corps, or players passing the m_7500_ or m_5833_ check.
     */
    private boolean ally(LivingEntity e) {
        return e == this
                || e instanceof CorpsLantern lantern && lantern.corps == kind.corps
                || e instanceof Player p && (p.m_7500_() || p.m_5833_());
    }

    /**
     * The melee cooldown is set even if the hit fails. Knockback is added only when m_7327_
     * returns true and the target is not directly above or below: 1.2 horizontally away and 0.4
     * upward.
     */
    private void punch(LivingEntity prey) {
        melee = cooldown(26);
        this.m_6674_(InteractionHand.MAIN_HAND);
        if (this.m_7327_(prey)) {
            Vec3 away = prey.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            if (away.m_82556_() > 0.0001) {
                prey.m_20256_(prey.m_20184_().m_82549_(away.m_82541_().m_82490_(1.2)).m_82520_(0.0, 0.4, 0.0));
                prey.f_19864_ = true;
            }
        }
    }

    /**
     * Each tick the beam turns 6% (9% when enraged) of the way toward the target, then is
     * renormalised. Side is the beam direction rotated 90° in the horizontal plane, used to offset
     * ARISHEM's twin columns by 0.35 × render scale. It is zero for a vertical beam.
     */
    private void fireBeam(LivingEntity prey, int t) {
        double follow = enraged ? 0.09 : 0.06;
        beamDir = beamDir.m_82549_(aimAt(prey).m_82546_(beamDir).m_82490_(follow)).m_82541_();
        Vec3 side = new Vec3(-beamDir.f_82481_, 0.0, beamDir.f_82479_);
        side = side.m_82556_() < 0.0001 ? Vec3.f_82478_ : side.m_82541_().m_82490_(0.35 * kind.renderScale);
        if (kind == Kind.ARISHEM) {
            // Arishem fires two parallel columns from his eyes, not one thin ray.
            beamLine(eyes().m_82549_(side), t);
            beamLine(eyes().m_82546_(side), t);
        } else {
            beamLine(eyes(), t);
        }
        if (t % 10 == 0) this.m_5496_(SoundEvents.f_11737_, 3.0F, 0.6F);
    }

    /**
     * The beam starts just outside the hitbox and extends 52 blocks, cut short at the first
     * colliding block. Damage is checked every active tick against anything whose centre lies
     * within 1.1 plus half its width of the segment. ARISHEM, for example, deals 26 × 0.38 ≈ 9.9
     * per hit, or 13 when enraged.
     */
    private void beamLine(Vec3 origin, int t) {
        Vec3 from = origin.m_82549_(beamDir.m_82490_(1.0 + this.m_20205_() * 0.5));
        Vec3 to = from.m_82549_(beamDir.m_82490_(BEAM_LENGTH));
        HitResult wall = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (wall.m_6662_() != HitResult.Type.MISS) {
            to = wall.m_82450_();
            burst(ParticleTypes.f_123756_, to.f_82479_, to.f_82480_, to.f_82481_, 1, 0.3, 0.0);
        }
        double length = from.m_82554_(to);
        for (double d = 0.0; d < length; d += 0.9) {
            Vec3 p = from.m_82549_(beamDir.m_82490_(d));
            burst(dust(kind.giant ? 2.6F : 1.7F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.0);
            if (((int) d + t) % 4 == 0) {
                burst(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.1, 0.0);
            }
        }
        float damage = (float) (kind.damage * (enraged ? 0.5 : 0.38));
        AABB area = new AABB(from, to).m_82400_(1.5);
        // The query box is the segment's bounding box grown by 1.5. The exact distance test below
        // filters out entities near the box corners but away from the line.
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> !ally(e) && e.m_6084_())) {
            Vec3 center = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0);
            if (distanceToSegment(center, from, to) < 1.1 + victim.m_20205_() * 0.5) {
                victim.m_6469_(this.m_269291_().m_269104_(this, this), damage);
                if (kind == Kind.ARISHEM || kind == Kind.SINESTRO) victim.m_20254_(3);
            }
        }
    }

    /**
     * Projects p onto segment ab, clamps the parameter to [0, 1], and returns the distance to that
     * nearest point. The 1.0E-6 floor keeps a zero-length segment from dividing by zero, in which
     * case the result is simply the distance to a.
     */
    private static double distanceToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double k = Mth.m_14008_(p.m_82546_(a).m_82526_(ab) / Math.max(ab.m_82556_(), 1.0E-6), 0.0, 1.0);
        return p.m_82554_(a.m_82549_(ab.m_82490_(k)));
    }

    private double slamScale() {
        return kind.giant ? 2.0 : 1.0;
    }

    /**
     * Hits everything in a box extending the radius horizontally and 4 blocks vertically. Falloff
     * is 1 − min(distance / (radius + 3), 0.8). At the centre the full damage is dealt. DARKSEID
     * at 5.5 blocks gets 1 − 0.5 = 0.5, so 10 of 20 damage. Because the box is square, corners
     * beyond the radius still take at least 20%.
     */
    private void slam() {
        this.m_5496_(SoundEvents.f_11913_, 3.0F, 0.6F);
        this.m_5496_(SoundEvents.f_215771_, 3.0F, 0.5F);
        burst(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0);
        double radius = SLAM_RADIUS * slamScale();
        float damage = (float) (kind.damage * (enraged ? 1.25 : 1.0));
        AABB area = this.m_20191_().m_82377_(radius, 4.0, radius);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> !ally(e) && e.m_6084_())) {
            Vec3 away = victim.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            double distance = away.m_82553_();
            double falloff = 1.0 - Math.min(distance / (radius + 3.0), 0.8);
            victim.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * falloff));
            // A victim at the exact centre is pushed along +x so the push never comes from
            // normalising a zero vector.
            Vec3 push = distance < 0.001 ? new Vec3(1.0, 0.0, 0.0) : away.m_82490_(1.0 / distance);
            victim.m_20256_(victim.m_20184_().m_82549_(push.m_82490_(2.0 * falloff)).m_82520_(0.0, 0.7, 0.0));
            victim.f_19864_ = true;
        }
    }

    /**
     * About 5 particles per block of circumference radius, for example 7 at radius 1.5, with dust
     * on every third point.
     */
    private void ring(Vec3 center, double radius) {
        int points = (int) (radius * 5.0);
        for (int i = 0; i < points; i++) {
            double a = i * Math.PI * 2.0 / points;
            burst(ParticleTypes.f_123796_, center.f_82479_ + Math.cos(a) * radius, center.f_82480_, center.f_82481_ + Math.sin(a) * radius, 1, 0.05, 0.02);
            if (i % 3 == 0) {
                burst(dust(1.5F), center.f_82479_ + Math.cos(a) * radius, center.f_82480_ + 0.3, center.f_82481_ + Math.sin(a) * radius, 1, 0.05, 0.0);
            }
        }
    }

    /**
     * The first mark is always the target's own position. The rest fall at a random angle 3 to 9
     * blocks away (3 to 12 for giants). Each is dropped onto the first block found by a ray from 6
     * above to 8 below the target's height, or left at the target's height if the ray hits
     * nothing. Count: 4, 6 enraged, plus 2 for giants.
     */
    private void pickMarks(LivingEntity prey) {
        marks.clear();
        int count = (enraged ? 6 : 4) + (kind.giant ? 2 : 0);
        marks.add(prey.m_20182_());
        double spread = kind.giant ? 9.0 : 6.0;
        for (int i = 1; i < count; i++) {
            double a = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double r = 3.0 + this.f_19796_.m_188500_() * spread;
            double x = prey.m_20185_() + Math.cos(a) * r;
            double z = prey.m_20189_() + Math.sin(a) * r;
            Vec3 top = new Vec3(x, prey.m_20186_() + 6.0, z);
            HitResult ground = this.m_9236_().m_45547_(new ClipContext(top, top.m_82520_(0.0, -14.0, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            marks.add(ground.m_6662_() == HitResult.Type.MISS ? new Vec3(x, prey.m_20186_(), z) : ground.m_82450_());
        }
    }

    /**
     * Draws a 14-block column of dust and then calls m_254849_ at the spot with this boss as the
     * source, strength 2.6 or 3.5 when enraged, and Level.ExplosionInteraction.NONE. Damage from
     * it is filtered by the override of m_6469_.
     */
    private void strikeMark(Vec3 spot) {
        for (int y = 0; y < 14; y++) {
            burst(dust(2.2F), spot.f_82479_, spot.f_82480_ + y, spot.f_82481_, 2, 0.25, 0.0);
        }
        this.m_9236_().m_254849_(this, spot.f_82479_, spot.f_82480_, spot.f_82481_, enraged ? 3.5F : 2.6F, Level.ExplosionInteraction.NONE);
        burst(ParticleTypes.f_123810_, spot.f_82479_, spot.f_82480_ + 0.5, spot.f_82481_, 16, 0.8, 0.1);
    }

    /**
     * Every tick, victims within 26 blocks get a pull of fixed strength 0.085 toward the mouth,
     * since the pull vector is divided by its own length. On ticks where t % 20 is 10 each victim
     * takes 4 damage, and each hit that lands calls m_5634_ on the boss with 10, or 14 for
     * LARFLEEZE.
     */
    private void drain(int t) {
        Vec3 mouth = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.75, 0.0);
        AABB area = this.m_20191_().m_82400_(DRAIN_RADIUS);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> !ally(e) && e.m_6084_())) {
            Vec3 pull = mouth.m_82546_(victim.m_20182_());
            double distance = pull.m_82553_();
            if (distance > DRAIN_RADIUS || distance < 0.001) continue;
            victim.m_20256_(victim.m_20184_().m_82549_(pull.m_82490_(0.085 / distance)));
            victim.f_19864_ = true;
            Vec3 step = victim.m_20182_().m_82520_(0.0, 1.0, 0.0).m_82549_(pull.m_82490_((t % 10) / 10.0));
            burst(dust(1.2F), step.f_82479_, step.f_82480_, step.f_82481_, 2, 0.2, 0.0);
            if (t % 20 == 10 && victim.m_6469_(this.m_269291_().m_269104_(this, this), 4.0F)) {
                this.m_5634_(kind == Kind.LARFLEEZE ? 14.0F : 10.0F);
            }
        }
        if (t % 20 == 0) this.m_5496_(SoundEvents.f_215762_, 3.0F, 0.6F);
    }

    /**
     * Spawns a bolt one body width ahead of the eyes. Straight bolts get a small random spread and
     * 40 ticks of life. Homing bolts start angled sideways and upward, alternating sides, and live
     * 120 ticks. Damage is raised 25% when enraged, so OMEGA's 15 becomes 18.75.
     */
    private void fireBolt(LivingEntity prey, boolean homing, double speed, float damage) {
        Vec3 from = eyes().m_82549_(this.m_20154_().m_82490_(this.m_20205_()));
        Vec3 dir = aimAt(prey);
        if (!homing) {
            dir = dir.m_82520_((this.f_19796_.m_188500_() - 0.5) * 0.08, (this.f_19796_.m_188500_() - 0.5) * 0.05, (this.f_19796_.m_188500_() - 0.5) * 0.08).m_82541_();
            this.m_5496_(SoundEvents.f_11928_, 2.0F, 0.8F);
        } else {
            Vec3 side = new Vec3(-dir.f_82481_, 0.6, dir.f_82479_).m_82490_(bolts.size() % 2 == 0 ? 1.0 : -1.0);
            dir = dir.m_82549_(side.m_82490_(0.9)).m_82541_();
        }
        bolts.add(new Bolt(from, dir.m_82490_(speed), homing ? 120 : 40, homing, damage * (enraged ? 1.25F : 1.0F)));
    }

    /**
     * Advances every bolt once per call. Expired bolts are removed first. Homing bolts turn 11%
     * toward the target's mid-height and speed up by 0.01 per tick up to 0.95, so OMEGA's 0.6
     * reaches the cap after 35 ticks. Only straight bolts stop at blocks.
     */
    private void tickBolts() {
        LivingEntity prey = this.m_5448_();
        Iterator<Bolt> it = bolts.iterator();
        while (it.hasNext()) {
            Bolt bolt = it.next();
            if (--bolt.life <= 0) {
                it.remove();
                continue;
            }
            if (bolt.homing && prey != null && prey.m_6084_()) {
                Vec3 want = prey.m_20182_().m_82520_(0.0, prey.m_20206_() * 0.5, 0.0).m_82546_(bolt.pos);
                if (want.m_82556_() > 0.0001) {
                    double speed = bolt.vel.m_82553_();
                    bolt.vel = bolt.vel.m_82541_().m_82549_(want.m_82541_().m_82546_(bolt.vel.m_82541_()).m_82490_(0.11)).m_82541_().m_82490_(Math.min(speed + 0.01, 0.95));
                }
            }
            Vec3 next = bolt.pos.m_82549_(bolt.vel);
            if (!bolt.homing) {
                HitResult wall = this.m_9236_().m_45547_(new ClipContext(bolt.pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
                if (wall.m_6662_() != HitResult.Type.MISS) {
                    Vec3 hit = wall.m_82450_();
                    burst(dust(2.0F), hit.f_82479_, hit.f_82480_, hit.f_82481_, 10, 0.4, 0.0);
                    it.remove();
                    continue;
                }
            }
            // Trail dust every 0.35 blocks along the step, so the bolt looks continuous at any
            // speed.
            double length = bolt.vel.m_82553_();
            for (double d = 0.0; d < length; d += 0.35) {
                Vec3 p = bolt.pos.m_82549_(bolt.vel.m_82490_(d / length));
                burst(dust(bolt.homing ? 2.0F : 1.4F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.0);
            }
            bolt.pos = next;
            // A bolt is consumed by any overlap within 0.8 of its new position, even if every
            // damage call fails. Victims that are hit get knockback along the bolt, and homing
            // bolts also call m_20254_ with 4.
            AABB box = new AABB(next, next).m_82400_(0.8);
            List<LivingEntity> hit = this.m_9236_().m_6443_(LivingEntity.class, box, e -> !ally(e) && e.m_6084_());
            if (!hit.isEmpty()) {
                for (LivingEntity victim : hit) {
                    if (victim.m_6469_(this.m_269291_().m_269104_(this, this), bolt.damage)) {
                        victim.m_20256_(victim.m_20184_().m_82549_(bolt.vel.m_82541_().m_82490_(0.8)).m_82520_(0.0, 0.3, 0.0));
                        victim.f_19864_ = true;
                        if (bolt.homing) victim.m_20254_(4);
                    }
                }
                burst(ParticleTypes.f_123813_, next.f_82479_, next.f_82480_, next.f_82481_, 1, 0.0, 0.0);
                it.remove();
            }
        }
    }

    /**
     * Particles are drawn every tick, but the damage check runs only every 5 ticks. It hits
     * victims within 10 blocks whose direction from the mouth is within about 31.8° of the aim,
     * since the dot product must exceed 0.85. Each such victim gets m_20254_ with 6 and 3.5
     * damage, or 5 when enraged.
     */
    private void napalm(int t) {
        Vec3 mouth = this.eyes().m_82492_(0.0, 0.2, 0.0);
        Vec3 look = this.m_5448_() != null ? aimAt(this.m_5448_()) : this.m_20154_();
        double reach = 10.0;
        for (int i = 0; i < 6; i++) {
            double d = this.f_19796_.m_188500_() * reach;
            Vec3 jitter = new Vec3(this.f_19796_.m_188583_(), this.f_19796_.m_188583_(), this.f_19796_.m_188583_()).m_82490_(d * 0.18);
            Vec3 p = mouth.m_82549_(look.m_82490_(d)).m_82549_(jitter);
            burst(i % 2 == 0 ? ParticleTypes.f_123744_ : dust(1.8F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.02);
        }
        if (t % 5 != 0) return;
        AABB area = this.m_20191_().m_82400_(reach);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, e -> !ally(e) && e.m_6084_())) {
            Vec3 to = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0).m_82546_(mouth);
            double distance = to.m_82553_();
            if (distance < reach && distance > 0.001 && to.m_82541_().m_82526_(look) > 0.85) {
                victim.m_20254_(6);
                victim.m_6469_(this.m_269291_().m_269104_(this, this), enraged ? 5.0F : 3.5F);
            }
        }
        if (t % 10 == 0) this.m_5496_(SoundEvents.f_11874_, 2.0F, 0.6F);
    }

    /**
     * Counts same-corps lanterns within 48 blocks, whether this boss summoned them or not.
     */
    private int minions() {
        if (kind.corps == null) return 99;
        return this.m_9236_().m_6443_(CorpsLantern.class, this.m_20191_().m_82400_(48.0), e -> e.corps == kind.corps).size();
    }

    /**
     * Places 3 minions (4 when enraged) evenly on a 3-block circle, for example at 0°, 120° and
     * 240°. Each gets a limited life through setSummoned(SUMMON_LIFE) before it is added to the
     * level. A null from the type's create call skips that slot.
     */
    private void summon() {
        if (!(this.m_9236_() instanceof ServerLevel server) || kind.corps == null) return;
        int count = enraged ? 4 : 3;
        for (int i = 0; i < count; i++) {
            CorpsLantern minion = CorpsLantern.type(kind.corps).m_20615_(server);
            if (minion == null) continue;
            double a = i * Math.PI * 2.0 / count;
            minion.m_7678_(this.m_20185_() + Math.cos(a) * 3.0, this.m_20186_() + 1.0, this.m_20189_() + Math.sin(a) * 3.0, this.f_19796_.m_188501_() * 360.0F, 0.0F);
            minion.m_6518_(server, server.m_6436_(minion.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            minion.setSummoned(SUMMON_LIFE);
            server.m_7967_(minion);
            burst(dust(2.0F), minion.m_20185_(), minion.m_20186_() + 1.0, minion.m_20189_(), 20, 0.5, 0.0);
        }
    }

    /**
     * Lands 2.5 blocks plus body width on the far side of the target from its horizontal m_20154_
     * direction (3.7 blocks for DARKSEID), slightly raised. It falls back to the +x axis when that
     * direction is vertical. The melee cooldown is cleared so the punch lands immediately on
     * arrival.
     */
    private void teleportBehind(LivingEntity prey) {
        Vec3 back = prey.m_20154_().m_82542_(1.0, 0.0, 1.0);
        back = back.m_82556_() < 0.0001 ? new Vec3(1.0, 0.0, 0.0) : back.m_82541_();
        Vec3 to = prey.m_20182_().m_82546_(back.m_82490_(2.5 + kind.width)).m_82520_(0.0, 0.3, 0.0);
        burst(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 60, 0.8, 0.2);
        if (kind == Kind.DARKSEID) {
            burst(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 1, 0.0, 0.0);
            burst(ParticleTypes.f_123747_, to.f_82479_, to.f_82480_ + 1.0, to.f_82481_, 1, 0.0, 0.0);
            this.m_5496_(SoundEvents.f_12090_, 2.0F, 1.6F);
        }
        this.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        burst(ParticleTypes.f_123789_, to.f_82479_, to.f_82480_ + 1.0, to.f_82481_, 60, 0.8, 0.2);
        this.m_5496_(SoundEvents.f_11852_, 2.0F, 0.6F);
        melee = 0;
        punch(prey);
    }

    /** Traps the target in a construct made of the corps' glass, or a default block when there is no corps. */
    private void cage(LivingEntity prey) {
        // Only one cage at a time. The cage is at least 1.6 wide, or the target's width plus 1,
        // and 0.8 taller than the target, built just below its feet. It holds for 60 ticks.
        if (!(this.m_9236_() instanceof ServerLevel server) || caged != null) return;
        BlockState glass = kind.corps != null ? kind.corps.glass : Blocks.f_50147_.m_49966_();
        float width = Math.max(1.6F, prey.m_20205_() + 1.0F);
        cageCenter = prey.m_20182_();
        cage = CorpsLantern.construct(server, cageCenter.m_82492_(0.0, 0.3, 0.0), glass, width, prey.m_20206_() + 0.8F, width);
        caged = prey;
        cageTicks = 60;
        this.m_5496_(SoundEvents.f_144048_, 2.0F, 0.6F);
    }

    /**
     * Releases the cage when time runs out, the target dies, or the construct is gone. Otherwise
     * the target loses all horizontal motion, keeps only 20% of any downward speed, and is snapped
     * back if it strays more than about 0.71 blocks from the centre (squared distance over 0.5).
     * Damage lands at 40 and 20 ticks left, so twice per cage.
     */
    private void tickCage() {
        if (caged == null) return;
        if (--cageTicks <= 0 || !caged.m_6084_() || cage == null || cage.m_213877_()) {
            releaseCage();
            return;
        }
        caged.m_20334_(0.0, Math.min(0.0, caged.m_20184_().f_82480_) * 0.2, 0.0);
        caged.f_19864_ = true;
        if (caged.m_20182_().m_82557_(cageCenter) > 0.5) caged.m_6021_(cageCenter.f_82479_, cageCenter.f_82480_, cageCenter.f_82481_);
        caged.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 6, false, false));
        if (cageTicks % 20 == 0) caged.m_6469_(this.m_269291_().m_269104_(this, this), 3.0F);
    }

    /**
     * Also called on removal, so the construct does not outlive the boss. The fields are cleared
     * so a new cage can be chosen.
     */
    private void releaseCage() {
        if (cage != null && cageCenter != null) {
            burst(dust(1.8F), cageCenter.f_82479_, cageCenter.f_82480_ + 1.0, cageCenter.f_82481_, 24, 0.8, 0.0);
        }
        CorpsLantern.removeConstruct(cage);
        cage = null;
        caged = null;
    }

    /**
     * Draws every other tick, with 14 points on a sphere around the body stretched 1.3 times
     * vertically. Using acos(2u − 1) for the polar angle spreads the points evenly instead of
     * bunching them at the poles.
     */
    private void shieldParticles() {
        if (this.f_19797_ % 2 != 0) return;
        double r = this.m_20205_() * 0.5 + 1.2;
        for (int i = 0; i < 14; i++) {
            double a = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double b = Math.acos(this.f_19796_.m_188500_() * 2.0 - 1.0);
            burst(dust(1.0F), this.m_20185_() + Math.sin(b) * Math.cos(a) * r, this.m_20186_() + this.m_20206_() * 0.5 + Math.cos(b) * r * 1.3, this.m_20189_() + Math.sin(b) * Math.sin(a) * r, 1, 0.0, 0.0);
        }
    }

    /**
     * Sends the particles to each player within 160 blocks one at a time instead of broadcasting
     * them. On a client level it does nothing.
     */
    private void burst(ParticleOptions particle, double x, double y, double z, int count, double spread, double speed) {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        for (ServerPlayer player : server.m_6907_()) {
            if (player.m_20275_(x, y, z) < 160.0 * 160.0) {
                server.m_8624_(player, particle, true, x, y, z, count, spread, spread, spread, speed);
            }
        }
    }

    /**
     * Only keys listed in LINES are sent, so moves without a line stay silent. For example, DOOM's
     * bolts would build boss.palladiumcosmos.doctor_doom.bolts, which is not in the set. The
     * message goes to players within 80 blocks, coloured by color().
     */
    private void announce(String move) {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        String key = "boss.palladiumcosmos." + kind.id + "." + move;
        if (!LINES.contains(key)) return;
        Component line = Component.m_237115_(key).m_130940_(color());
        for (ServerPlayer player : server.m_6907_()) {
            if (player.m_20280_(this) < AGGRO_RANGE * AGGRO_RANGE) player.m_213846_(line);
        }
    }

    /**
     * Every translation key the boss may announce, named from the kind id and the lower-case move
     * name, or "enraged".
     */
    private static final Set<String> LINES = Set.of(
            "boss.palladiumcosmos.darkseid.omega", "boss.palladiumcosmos.darkseid.teleport", "boss.palladiumcosmos.darkseid.enraged",
            "boss.palladiumcosmos.arishem.beam", "boss.palladiumcosmos.arishem.rain", "boss.palladiumcosmos.arishem.drain", "boss.palladiumcosmos.arishem.enraged",
            "boss.palladiumcosmos.doctor_doom.shield", "boss.palladiumcosmos.doctor_doom.rain", "boss.palladiumcosmos.doctor_doom.teleport", "boss.palladiumcosmos.doctor_doom.enraged",
            "boss.palladiumcosmos.sinestro.cage", "boss.palladiumcosmos.sinestro.summon", "boss.palladiumcosmos.sinestro.enraged",
            "boss.palladiumcosmos.atrocitus.napalm", "boss.palladiumcosmos.atrocitus.summon", "boss.palladiumcosmos.atrocitus.enraged",
            "boss.palladiumcosmos.larfleeze.drain", "boss.palladiumcosmos.larfleeze.summon", "boss.palladiumcosmos.larfleeze.enraged");

    public ChatFormatting color() {
        return switch (kind) {
            case DARKSEID -> ChatFormatting.DARK_RED;
            case ARISHEM -> ChatFormatting.RED;
            case DOOM -> ChatFormatting.DARK_GREEN;
            case SINESTRO -> ChatFormatting.YELLOW;
            case ATROCITUS -> ChatFormatting.RED;
            case LARFLEEZE -> ChatFormatting.GOLD;
        };
    }

    /**
     * Plays the departure burst and sound, then calls m_146870_.
     */
    private void depart() {
        burst(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_(), 200, 2.0, 0.2);
        this.m_5496_(SoundEvents.f_11852_, 4.0F, 0.4F);
        this.m_146870_();
    }

    /**
     * Ignores damage carrying the f_268415_ tag when this boss is the source, for example its own
     * RAIN strikes, and any damage from a same-corps lantern. While the shield is up, the rest is
     * cut to 20%: 10 becomes 2.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268415_) && source.m_7639_() == this) return false;
        if (source.m_7639_() instanceof CorpsLantern lantern && lantern.corps == kind.corps) return false;
        return super.m_6469_(source, shield > 0 ? amount * 0.2F : amount);
    }

    /**
     * Returns false for any distance, multiplier and source.
     */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Lantern kinds also drop their ring, looked up by id in the item registry. No item is dropped
     * if the id is not registered. The spawned drop gets m_32064_ and m_146915_(true).
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        if (kind.ring == null) return;
        Item ring = ForgeRegistries.ITEMS.getValue(new ResourceLocation("foi1ys_lanterns", kind.ring));
        if (ring != null) {
            ItemEntity drop = this.m_19983_(new ItemStack(ring));
            if (drop != null) {
                drop.m_32064_();
                drop.m_146915_(true);
            }
        }
    }

    /**
     * Releases the cage before removal, so the construct is cleaned up however the boss leaves.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        releaseCage();
        super.m_142687_(reason);
    }

    /**
     * Adds the player to the boss bar alongside the parent's handling. The hook below removes them
     * again.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossBar.m_6539_(player);
    }

    /**
     * Per-kind sound, with the three lantern bosses sharing the default.
     */
    public SoundEvent arrivalSound() {
        return switch (kind) {
            case DARKSEID -> SoundEvents.f_12563_;
            case ARISHEM -> SoundEvents.f_11894_;
            case DOOM -> SoundEvents.f_11736_;
            default -> SoundEvents.f_11868_;
        };
    }
}
