/*
 * Defines a family of flying lantern mobs, one entity type per corps, registered in a static block
 * and looked up by corps. Each server tick runs think(), which rescans for a target once a second,
 * ticks cooldowns and the Green's fist and cage constructs, then either patrols or runs the
 * handler for the current phase. Phase handlers steer the body and call step() to move on. Anger
 * is shared by writing expiry times into the anger maps of nearby same-corps lanterns. Constructs
 * are block displays whose UUIDs live in the static LIVE set, and the Events join hook cancels any
 * tagged display missing from it, so construct() must record the UUID before the display joins.
 * Events also tops up lantern numbers around players who stand in a corps' home dimension.
 */
package net.zenravia.palladiumcosmos;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

/**
 * A flying member of one of seven lantern corps.
 *
 * <p>Combat runs through a phase machine: approach, circle the target, then
 * either wind up and strike or grab and slam, followed by a recovery. The
 * Green corps additionally fires a ring beam, sends a homing force-fist and
 * cages its target; these constructs are {@link Display.BlockDisplay}
 * entities tracked by UUID.</p>
 */
public class CorpsLantern extends PathfinderMob {

    /** The seven corps, each tied to its home dimension. {@code hostile}
     *  corps attack players on sight unless the difficulty is peaceful. */
    public enum Corps {
        /**
         * Constructor arguments in order: registry id, home dimension path, hostile flag, skin
         * count, packed RGB colour, health, damage, armor, ring item path and construct block.
         * GREEN alone has four skins; every other corps has three.
         */
        GREEN("green_lantern", "oa", false, 4, 0x35E84A, 140, 11, 10, "green_lantern_ring", Blocks.f_50205_),
        YELLOW("sinestro_corps", "korugar", true, 3, 0xFFD21F, 110, 11, 8, "yellow_lantern_ring", Blocks.f_50204_),
        RED("red_lantern", "ysmault", true, 3, 0xE3161B, 115, 13, 6, "red_lantern_ring", Blocks.f_50214_),
        ORANGE("orange_lantern", "okaara", true, 3, 0xFF8A1C, 95, 10, 6, "orange_lantern_ring", Blocks.f_50148_),
        VIOLET("star_sapphire", "zamaron", false, 3, 0xC03CFF, 105, 10, 7, "violet_lantern_ring", Blocks.f_50202_),
        INDIGO("indigo_tribe", "nok", false, 3, 0x5A46E0, 105, 10, 8, "indigo_lantern_ring", Blocks.f_50211_),
        BLACK("black_lantern", "ryut", true, 3, 0x9AA0B4, 150, 12, 10, "black_lantern_ring", Blocks.f_50215_);

        /**
         * id doubles as the entity registry name and as the suffix of the creed message key built
         * in m_6071_.
         */
        public final String id;
        public final ResourceKey<Level> home;
        public final boolean hostile;
        public final int skins;
        public final int color;
        /** Baseline stats this corps fights with. */
        final double health, damage, armor;
        /** The registry name of this corps' lantern ring (foi1ys_lanterns). */
        final String ring;
        /** What this corps conjures its constructs out of. */
        final BlockState glass;

        /**
         * Runs once per constant when the enum loads; glass keeps the m_49966_ state of the given
         * block, so every construct of a corps reuses that one state.
         */
        Corps(String id, String home, boolean hostile, int skins, int color,
              double health, double damage, double armor, String ring, Block glass) {
            this.id = id;
            // The home path becomes a dimension key in the palladiumcosmos namespace, so GREEN's
            // home is palladiumcosmos:oa; m_8119_ and Events.onPlayerTick compare against it with
            // equals.
            this.home = ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation("palladiumcosmos", home));
            this.hostile = hostile;
            this.skins = skins;
            this.color = color;
            this.health = health;
            this.damage = damage;
            this.armor = armor;
            this.ring = ring;
            this.glass = glass.m_49966_();
        }

        /**
         * Splits the packed colour into 0..1 channels: GREEN's 0x35E84A gives 53, 232 and 74 out
         * of 255, about 0.21, 0.91 and 0.29; size sets the particle scale.
         */
        DustParticleOptions dust(float size) {
            return new DustParticleOptions(new Vector3f(((color >> 16) & 0xFF) / 255f,
                    ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f), size);
        }

        /** Corps that cannot abide one another. Black is at war with every
         *  other corps; Green with Yellow, Red and Orange. */
        boolean enemyOf(Corps other) {
            // Symmetric by construction: BLACK against any other corps is true, GREEN against
            // YELLOW, RED or ORANGE is true in either order, and every other pair, such as YELLOW
            // and RED or VIOLET and INDIGO, is false.
            if (this == other) return false;
            if (this == BLACK || other == BLACK) return true;
            if (this == GREEN && (other == YELLOW || other == RED || other == ORANGE)) return true;
            return other == GREEN && (this == YELLOW || this == RED || this == ORANGE);
        }
    }

    /**
     * Holds one deferred entry per corps; the builder lambdas in the static block below only run
     * when this register is processed.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");

    /**
     * EnumMap keeps declaration order, so corpsOf checks GREEN first and BLACK last.
     */
    public static final Map<Corps, RegistryObject<EntityType<CorpsLantern>>> TYPES = new EnumMap<>(Corps.class);

    static {
        // Builds one entity type per corps; GREEN, VIOLET and INDIGO go into CREATURE and the four
        // hostile corps into MONSTER. Each builder uses CorpsLantern::new, which recovers its
        // corps from the type through corpsOf.
        for (Corps corps : Corps.values()) {
            MobCategory category = corps.hostile ? MobCategory.MONSTER : MobCategory.CREATURE;
            TYPES.put(corps, ENTITIES.register(corps.id, () -> EntityType.Builder
                    .m_20704_(CorpsLantern::new, category)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_(corps.id)));
        }
    }

    /**
     * Resolves the registered type for a corps; registerSpawns and Events.onPlayerTick both go
     * through here, so they need the deferred entries to exist.
     */
    public static EntityType<CorpsLantern> type(Corps corps) {
        return TYPES.get(corps).get();
    }

    // ------------------------------------------------------------------
    // Construct bookkeeping
    // ------------------------------------------------------------------

    /** Tag marking a display as a lantern construct. Tagged displays that are
     *  not in {@link #LIVE} are refused when they join a level. */
    private static final String CONSTRUCT_TAG = "palladiumcosmos.construct";
    /** UUIDs of the constructs conjured and still alive. In memory only. */
    private static final Set<UUID> LIVE = new HashSet<>();

    // ------------------------------------------------------------------
    // Tunables
    // ------------------------------------------------------------------

    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(CorpsLantern.class, EntityDataSerializers.f_135028_);

    /** Patrol speed. */
    private static final double SPEED = 0.28D;
    /** How far from the current position a patrol waypoint may be picked. */
    private static final double PATROL_RANGE = 44.0D;
    /**
     * Radius within which a provoker or player is picked; findTarget compares against SIGHT *
     * SIGHT, which is 1600.
     */
    private static final double SIGHT = 40.0D;
    /**
     * Base approach speed; RED approaches at 1.2 times this (0.792), a strike lunges at 1.6 times
     * (1.056) and a grab chases at 1.3 times (0.858).
     */
    private static final double CHARGE = 0.66D;
    /** Distance within which a strike or grab connects. */
    private static final double MELEE_RANGE = 3.0D;
    /**
     * Distance at which approach hands over to circling; circle() backs off below CIRCLE_RANGE - 4
     * = 4, and recover() returns to APPROACH beyond CIRCLE_RANGE.
     */
    private static final double CIRCLE_RANGE = 8.0D;
    private static final double CIRCLE_SPEED = 0.36D;
    /**
     * CIRCLE, WINDUP and RECOVER durations pass through ticks(), which shortens them for RED;
     * STRIKE_TICKS is used unscaled.
     */
    private static final int CIRCLE_TICKS = 24;
    private static final int WINDUP_TICKS = 11;
    private static final int STRIKE_TICKS = 10;
    private static final int RECOVER_TICKS = 14;

    /** Grab/slam windows. */
    private static final int GRAB_LIFT_TICKS = 24;
    /**
     * The grab counts its chase time toward GRAB_LIFT_TICKS and the slam ends after
     * GRAB_SLAM_TICKS at the latest; neither passes through ticks().
     */
    private static final int GRAB_SLAM_TICKS = 16;

    /** Block: a short window after being hit that cuts incoming damage. */
    private static final int BLOCK_TICKS = 20;
    /**
     * Multiplier on damage taken while blocking is above zero: a 10 point hit becomes 5.5.
     */
    private static final float BLOCK_CUT = 0.55F;

    /** Anger at a provoker spreads through the local corps this long. */
    private static final int ANGER_TICKS = 20 * 45;

    // — Per-corps move tunables —
    private static final int BEAM_CHARGE = 9;
    /**
     * BEAM is only entered from approach when closer than this, and a fired line is capped at this
     * length.
     */
    private static final double BEAM_RANGE = 22.0D;
    private static final float BEAM_DAMAGE = 9.0F;
    /**
     * The fist moves at most FIST_SPEED per tick for at most FIST_LIFE moves, so it can travel
     * about 46 (40 × 1.15) before it times out.
     */
    private static final float FIST_DAMAGE = 13.0F;
    private static final double FIST_SPEED = 1.15D;
    private static final int FIST_LIFE = 40;
    /**
     * CAGE_TICKS counts down in tickCage; SHIELD_TICKS and SHIELD_CUT govern the Green's shield,
     * which cuts damage to a quarter, so 8 becomes 2.
     */
    private static final int CAGE_TICKS = 70;
    private static final int SHIELD_TICKS = 50;
    private static final float SHIELD_CUT = 0.25F;

    // ------------------------------------------------------------------
    // State machine
    // ------------------------------------------------------------------

    private static final int APPROACH = 0, CIRCLE = 1, WINDUP = 2, STRIKE = 3,
            GRAB = 4, SLAM = 5, RECOVER = 6, BEAM = 7, FIST = 8, CAGE = 9;

    /**
     * Fixed at construction from the entity type; it selects stats, colours, moves and allies
     * throughout.
     */
    public final Corps corps;

    /** Current patrol waypoint; flight is steered directly, not through
     *  path navigation. */
    private Vec3 waypoint;
    /**
     * Ticks spent on the current waypoint; past 260 patrol picks a new one so a lantern does not
     * keep chasing a point it cannot reach.
     */
    private int waypointAge;

    /**
     * One of the phase constants; phaseTicks counts handler calls since step() last ran and is
     * bumped in think() before the handler, so a handler first sees 1.
     */
    private int phase = APPROACH;
    private int phaseTicks;
    /**
     * Circling direction, +1 or -1, rerolled on entering CIRCLE from approach or recover.
     */
    private double orbit = 1.0D;
    /**
     * blocking is the guard window set in m_6469_; swing is set to 20 after a landing melee hit
     * and is only counted down in think().
     */
    private int blocking, swing;
    /** Post this lantern hovers over instead of roaming. Persisted. */
    private BlockPos anchor;
    /** Ticks until this lantern departs on its own; -1 means it never
     *  times out. */
    private int summoned = -1;

    /**
     * Refreshed by findTarget every 20 ticks.
     */
    private LivingEntity target;
    /**
     * Countdown to the next scan; provoke sets it to 0 so the next think() rescans at once.
     */
    private int scan;

    /** Players these lanterns are angry at, with the game time the anger
     *  expires. Lasts {@link #ANGER_TICKS}. */
    private final Map<UUID, Long> anger = new HashMap<>();

    // — Per-corps assets —
    private int beamCooldown = 40;
    /**
     * Cooldowns start partly run down, so a fresh Green waits 40, 60 and 120 ticks before beam,
     * fist and cage; the shield starts ready.
     */
    private int fistCooldown = 60;
    private int cageCooldown = 120;
    private int shieldCooldown, shield;

    /** The conjured force-fist (Green): a tracked construct that homes in. */
    private Display.BlockDisplay fist;
    /**
     * fistPos is where the fist currently is, so the wall clip and the homing step work from the
     * last moved point; fistAge counts moves against FIST_LIFE.
     */
    private Vec3 fistPos;
    private int fistAge;
    private LivingEntity fistTarget;

    /** The energy cage (Green): holds its prisoner for a few seconds. */
    private Display.BlockDisplay cage;
    /**
     * A non-null prisoner blocks another CAGE roll in nextMove and another cage in cage().
     */
    private LivingEntity caged;
    /**
     * The prisoner's position when caught; tickCage pulls it back there.
     */
    private Vec3 cageCenter;
    /**
     * Counts down from CAGE_TICKS in tickCage.
     */
    private int cageTicks;

    /**
     * Runs for every entity of these types, including ones loaded from disk, before any NBT is
     * read.
     */
    public CorpsLantern(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.corps = corpsOf(type);
        this.f_21364_ = 30;
        this.m_20242_(true); // no gravity: lanterns fly
        this.m_20340_(true);

        // Equip the lantern ring if the foi1ys_lanterns mod provides it.
        Item ring = ForgeRegistries.ITEMS.getValue(new ResourceLocation("foi1ys_lanterns", corps.ring));
        // The ring is only equipped when the foi1ys_lanterns registry returns an item for the
        // corps' ring path; otherwise the hand is left as it was.
        if (ring != null) {
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ring));
            this.m_21409_(EquipmentSlot.MAINHAND, 0.0F); // never dropped
        }
    }

    /**
     * Matches by identity against each resolved type; a type that matches none, or a call before
     * the entries are present, yields GREEN.
     */
    private static Corps corpsOf(EntityType<?> type) {
        for (Map.Entry<Corps, RegistryObject<EntityType<CorpsLantern>>> entry : TYPES.entrySet()) {
            if (entry.getValue().isPresent() && entry.getValue().get() == type) return entry.getKey();
        }
        return Corps.GREEN;
    }

    /**
     * Health, damage and armor come from the corps, so BLACK gets 150, 12 and 10; the remaining
     * values are the same for all corps.
     */
    public static AttributeSupplier.Builder attributes(Corps corps) {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, corps.health)
                .m_22268_(Attributes.f_22281_, corps.damage)
                .m_22268_(Attributes.f_22282_, 1.2D)
                .m_22268_(Attributes.f_22284_, corps.armor)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)     // spring force, not pathnav
                .m_22268_(Attributes.f_22278_, 0.7D);
    }

    /**
     * Every corps gets a placement predicate that accepts any position, so the placement rule adds
     * no condition of its own.
     */
    static void registerSpawns() {
        for (Corps corps : Corps.values()) {
            SpawnPlacements.m_21754_(type(corps), SpawnPlacements.Type.NO_RESTRICTIONS,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (t, level, reason, pos, random) -> true);
        }
    }

    // ------------------------------------------------------------------
    // Personality / flight
    // ------------------------------------------------------------------

    public boolean m_6094_() { return false; }
    protected void m_7324_(Entity entity) { /* not pushed by other entities */ }
    public boolean m_6573_(Player player) { return false; }
    /** Only free roamers despawn when far away. */
    public boolean m_6785_(double distance) { return summoned < 0 && anchor == null; }

    // ------------------------------------------------------------------
    // Body NBT
    // ------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        // Registers the synced variant with a default of 0; setVariant and m_6518_ change it
        // later.
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, 0);
    }

    public int getVariant() { return this.f_19804_.m_135370_(VARIANT); }
    public void setVariant(int variant) { this.f_19804_.m_135381_(VARIANT, variant); }

    public void setAnchor(BlockPos anchor) { this.anchor = anchor; }
    public void setSummoned(int ticks) { this.summoned = ticks; }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Variant, the summon countdown and the optional anchor are saved; target, phase, anger
        // and constructs are not, so a reloaded lantern starts again in APPROACH.
        super.m_7380_(tag);
        tag.m_128405_("Variant", getVariant());
        tag.m_128405_("Summoned", summoned);
        if (anchor != null) tag.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setVariant(tag.m_128451_("Variant"));
        // A missing Summoned key maps to -1, the never-times-out value, rather than 0, which would
        // make m_8119_ remove the lantern on its first tick.
        this.summoned = tag.m_128441_("Summoned") ? tag.m_128451_("Summoned") : -1;
        this.anchor = tag.m_128441_("Anchor") ? NbtUtils.m_129239_(tag.m_128469_("Anchor")) : null;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        // Rolls a skin index from 0 to skins - 1, so GREEN picks 0..3 and the others 0..2.
        setVariant(this.m_217043_().m_188503_(corps.skins));
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    // ------------------------------------------------------------------
    // Universal rules
    // ------------------------------------------------------------------

    public MobType m_6336_() {
        return corps == Corps.BLACK ? MobType.f_21641_ : MobType.f_21640_;
    }

    @Override
    protected void m_8099_() {
        // State machine + per-corps assets own the AI.
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ------------------------------------------------------------------
    // Think
    // ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        // Client-side instances skip the whole server block and only run the super tick.
        if (!this.m_9236_().f_46443_) {
            // Summoned lanterns depart when their time runs out; free roamers
            // outside their home dimension are discarded.
            if (summoned >= 0 && --summoned <= 0) {
                // With setSummoned(200) the countdown reaches 0 on the 200th server tick and the
                // lantern vanishes; a value of 0 also vanishes at once, since it is decremented to
                // -1.
                vanish();
                return;
            }
            // Only free roamers, neither summoned nor anchored, are bound to their home dimension.
            if (summoned < 0 && anchor == null
                    && !this.m_9236_().m_46472_().equals(corps.home)) {
                this.m_146870_();
                return;
            }
            think();
        }
        super.m_8119_();
    }

    /**
     * Timers and constructs are ticked before the target check, so a fist or cage keeps running
     * after the lantern loses its target.
     */
    private void think() {
        // Re-pick a target once a second.
        if (--scan <= 0) {
            // The first call rescans at once because scan starts at 0.
            scan = 20;
            target = findTarget();
        }
        if (swing > 0) swing--;
        if (blocking > 0) blocking--;
        if (beamCooldown > 0) beamCooldown--;
        if (fistCooldown > 0) fistCooldown--;
        if (cageCooldown > 0) cageCooldown--;
        if (shieldCooldown > 0) shieldCooldown--;
        if (shield > 0) { shield--; shieldParticles(); }
        tickFist();
        tickCage();

        LivingEntity prey = target;
        // findTarget compares the same m_20280_ measure against SIGHT * SIGHT = 1600, so 2560
        // keeps a chase going somewhat past the range at which a target is picked.
        if (prey == null || !prey.m_6084_() || prey.m_213877_()
                || m_20280_(prey) > 2560.0D) {
            target = null;
            m_6710_(null);
            // Resetting to APPROACH makes the next engagement start from the beginning instead of
            // resuming a strike or grab.
            step(APPROACH);
            patrol();
            return;
        }
        m_6710_(prey);
        // Clearing the waypoint makes patrol pick a fresh one near wherever the fight ended.
        waypoint = null;
        phaseTicks++;

        // One mote of corps dust every third tick while engaged.
        if (f_19797_ % 3 == 0) {
            burst(corps.dust(1.0F), m_20185_(), m_20186_() + 1.0,
                    m_20189_(), 1, 0.35, 0.0);
        }

        // Measured once and passed to the handlers that decide on reach.
        double distance = m_20270_(prey);
        switch (phase) {
            case APPROACH -> approach(prey, distance);
            case CIRCLE -> circle(prey, distance);
            case WINDUP -> windup(prey);
            case STRIKE -> strike(prey, distance);
            case GRAB -> grab(prey, distance);
            case SLAM -> slam(prey);
            case RECOVER -> recover(prey, distance);
            case BEAM -> beam(prey);
            case FIST -> fist(prey);
            case CAGE -> cage(prey);
        }
    }

    /** Hover over the anchor if posted, otherwise roam between random
     *  waypoints. */
    private void patrol() {
        // An anchored lantern bobs over its post by a sine of the tick count with amplitude 0.15,
        // one cycle about every 126 ticks (2π × 20).
        if (anchor != null) {
            // Drift back over the anchor and bob there, no roaming.
            Vec3 post = Vec3.m_82539_(anchor).m_82520_(0.0,
                    Math.sin(f_19797_ / 20.0) * 0.15, 0.0);
            Vec3 toPost = post.m_82546_(m_20182_());
            double d = toPost.m_82553_();
            // Speed toward the post is min(SPEED, 0.3 × d), so beyond about 0.93 it moves at 0.28
            // and nearer it slows in proportion; under 0.05 the wanted motion is zero.
            Vec3 v = d < 0.05 ? Vec3.f_82478_
                    : toPost.m_82490_(Math.min(SPEED, d * 0.3) / d);
            // Closes 30% of the gap between current and wanted motion each tick, and only turns to
            // face its motion when more than 2 away, so it does not spin while hovering.
            m_20256_(this.m_20184_().m_82549_(v.m_82546_(this.m_20184_()).m_82490_(0.3)));
            if (d > 2.0) face(this.m_20184_());
            return;
        }
        // A new waypoint is picked when there is none, after 260 ticks on one, or once the
        // m_20238_ measure to it drops under 9.0.
        if (waypoint == null || ++waypointAge > 20 * 13
                || m_20238_(waypoint) < 9.0D) {
            waypoint = nextWaypoint();
            waypointAge = 0;
        }
        Vec3 toTarget = waypoint.m_82546_(m_20182_());
        double d = toTarget.m_82553_();
        if (d > 0.001) {
            // Wanted motion points at the waypoint at full SPEED; 20% of the gap is closed per
            // tick, a softer turn than push()'s 25%.
            Vec3 v = toTarget.m_82490_(SPEED / d);
            m_20256_(this.m_20184_().m_82549_(v.m_82546_(this.m_20184_()).m_82490_(0.2)));
        }
        face(this.m_20184_());
    }

    /**
     * Picks x and z uniformly within ±44 of the current position and a height 8 to 38 above the
     * ground column there; ground at 64 gives y from 72 to 102.
     */
    private Vec3 nextWaypoint() {
        RandomSource r = this.m_217043_();
        double x = m_20185_() + (r.m_188500_() - 0.5D) * 2.0D * PATROL_RANGE;
        double z = m_20189_() + (r.m_188500_() - 0.5D) * 2.0D * PATROL_RANGE;
        int ground = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(x), Mth.m_14107_(z));
        return new Vec3(x, ground + 8 + r.m_188500_() * 30.0D, z);
    }

    /**
     * Near-zero motion keeps the old facing rather than turning toward an arbitrary angle.
     */
    private void face(Vec3 v) {
        if (v.m_165925_() <= 1.0E-4D) return;
        // 57.2957763671875 converts radians to degrees; motion along +x gives atan2(0, 1) = 0 and
        // so a yaw of -90.
        float yaw = (float) (Math.atan2(v.f_82481_, v.f_82479_) * 57.2957763671875D) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_((float) -(Math.atan2(v.f_82480_, v.m_165924_()) * 57.2957763671875D));
    }

    // — Phases —

    private void push(Vec3 desired) {
        // Shared steering for the combat phases: closes a quarter of the gap between current and
        // desired motion each tick, so a new direction takes effect over several ticks.
        m_20256_(this.m_20184_().m_82549_(desired.m_82546_(this.m_20184_()).m_82490_(0.25)));
        face(this.m_20184_());
    }

    /** Slow down and hold still, eyes locked on the prey. */
    private void hold(LivingEntity prey) {
        // Keeps 70% of the motion per tick, so after five ticks about 17% is left (0.7^5 ≈ 0.17).
        m_20256_(this.m_20184_().m_82490_(0.7));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));
    }

    /** The aim point: sixty percent of the way up the target. */
    private static Vec3 eyesOf(LivingEntity prey) {
        // Used as both the steering goal and the look target, so lanterns aim above the prey's
        // feet.
        return prey.m_20182_().m_82520_(0.0, prey.m_20206_() * 0.6, 0.0);
    }

    /**
     * Every phase change goes through here so phaseTicks restarts at 0.
     */
    private void step(int next) {
        phase = next;
        phaseTicks = 0;
    }

    private int ticks(int base) {
        // The cast truncates: RED's circle becomes 16 ticks (24 × 0.7 = 16.8), windup 7 (7.7) and
        // recover 9 (9.8).
        return corps == Corps.RED ? (int) (base * 0.7F) : base; // the Red's phases run shorter
    }

    private void approach(LivingEntity prey, double distance) {
        Vec3 to = eyesOf(prey).m_82546_(m_20182_());
        double charge = corps == Corps.RED ? CHARGE * 1.2 : CHARGE;
        if (distance > 0.001) push(to.m_82490_(charge / distance));

        // Circling takes priority over the beam: within 8 the Green circles even with the beam
        // ready; between 8 and 22, with the beam cooled down and a passing m_142582_ check, it
        // opens BEAM instead of closing in.
        if (distance <= CIRCLE_RANGE) {
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            step(CIRCLE);
        } else if (corps == Corps.GREEN && distance < BEAM_RANGE
                && beamCooldown <= 0 && this.m_142582_(prey)) {
            step(BEAM); // at range the Green fires its beam
        }
    }

    /** Orbit at reach, circle-strafing, until the next move is rolled. */
    private void circle(LivingEntity prey, double distance) {
        Vec3 to = eyesOf(prey).m_82546_(m_20182_());
        Vec3 flat = new Vec3(to.f_82479_, 0, to.f_82481_);
        // Directly above or below the prey the horizontal direction vanishes, so +x stands in to
        // keep the normalisation defined.
        if (flat.m_82556_() < 1.0E-4) flat = new Vec3(1, 0, 0);
        flat = flat.m_82541_();

        // (-z, x) is the horizontal perpendicular; orbit flips which way round the lantern goes.
        Vec3 strafe = new Vec3(-flat.f_82481_, 0, flat.f_82479_).m_82490_(orbit);
        // Beyond 8 it closes in, under 4 it backs off, and between 4 and 8 it purely strafes; the
        // sum is normalised to CIRCLE_SPEED.
        double closing = distance > CIRCLE_RANGE ? 1.0 : distance < CIRCLE_RANGE - 4 ? -1.0 : 0.0;
        Vec3 v = strafe.m_82549_(flat.m_82490_(closing)).m_82541_().m_82490_(CIRCLE_SPEED);
        // Vertical motion is set apart from the strafe: +0.12 when the aim point is above, -0.06
        // otherwise, so it drifts toward the prey's height.
        push(new Vec3(v.f_82479_, to.f_82480_ > 0 ? 0.12 : -0.06, v.f_82481_));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));

        // Only this timer leaves CIRCLE; distance changes do not.
        if (phaseTicks >= ticks(CIRCLE_TICKS)) step(nextMove(prey));
    }

    /** The per-corps attack roll. */
    private int nextMove(LivingEntity prey) {
        // Rolls 0..9 once and the thresholds nest, so with the fist unavailable a roll of 1 falls
        // through to the cage check and then the beam check. A roll of 4 with the cage cooling
        // down and the beam ready and in sight gives BEAM; a roll of 8 goes to melee.
        if (corps == Corps.GREEN) {
            int roll = f_19796_.m_188503_(10);
            if (roll < 3 && fistCooldown <= 0 && fist == null) return FIST;
            if (roll < 5 && cageCooldown <= 0 && caged == null && this.m_142582_(prey)) return CAGE;
            if (roll < 7 && beamCooldown <= 0 && this.m_142582_(prey)) return BEAM;
        }
        // One chance in four to GRAB, otherwise WINDUP; non-Green corps only ever reach these two.
        return f_19796_.m_188503_(4) == 0 ? GRAB : WINDUP; // melee otherwise
    }

    /**
     * Rises at 0.08 while aiming; when the windup time is up it swings the main hand and commits
     * to STRIKE.
     */
    private void windup(LivingEntity prey) {
        push(new Vec3(0, 0.08, 0)); // rise slightly while winding up
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));
        if (phaseTicks >= ticks(WINDUP_TICKS)) {
            this.m_6674_(InteractionHand.MAIN_HAND);
            step(STRIKE);
        }
    }

    private void strike(LivingEntity prey, double distance) {
        Vec3 to = eyesOf(prey).m_82546_(m_20182_());
        // Lunges at 1.056 toward the aim point; at most one hit lands before RECOVER.
        if (distance > 1.0E-3) push(to.m_82490_(CHARGE * 1.6 / distance));

        // Inside 3 the m_7327_ hit lands and the prey is thrown 0.7 along the lunge plus 0.35
        // upward; otherwise the strike ends without a hit after STRIKE_TICKS.
        if (distance < MELEE_RANGE) {
            m_7327_(prey);
            // Knock the target back and upward.
            prey.m_20256_(prey.m_20184_().m_82549_(to.m_82541_().m_82490_(0.7))
                    .m_82520_(0.0, 0.35, 0.0));
            prey.f_19864_ = true;
            swing = 20;
            step(RECOVER);
        } else if (phaseTicks >= STRIKE_TICKS) {
            step(RECOVER);
        }
    }

    /** Clamp the target, lift it, then slam it down. */
    private void grab(LivingEntity prey, double distance) {
        Vec3 to = eyesOf(prey).m_82546_(m_20182_());
        // Out of reach it chases; if 24 ticks pass without closing to 3 the grab ends in RECOVER
        // with no damage.
        if (distance > MELEE_RANGE) {
            if (distance > 1.0E-3) push(to.m_82490_(CHARGE * 1.3 / distance));
            if (phaseTicks >= GRAB_LIFT_TICKS) step(RECOVER);
            return;
        }
        // Latched: carry the target upward with us and clear its fall
        // distance.
        push(new Vec3(to.f_82479_ * 0.2, 0.55, to.f_82481_ * 0.2));
        // The prey is given 95% of the lantern's motion each tick, so it rises with it; f_19789_
        // is reset to 0 each tick of the carry.
        prey.m_20256_(this.m_20184_().m_82490_(0.95));
        prey.f_19864_ = true;
        prey.f_19789_ = 0.0F;
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));
        // phaseTicks includes the chase, so a late latch gets a shorter lift before SLAM.
        if (phaseTicks >= GRAB_LIFT_TICKS) {
            this.m_6674_(InteractionHand.MAIN_HAND);
            step(SLAM);
        }
    }

    private void slam(LivingEntity prey) {
        // Dive down with the target in tow.
        push(new Vec3(0, -1.1, 0));
        prey.m_20256_(new Vec3(0, -1.4, 0));
        prey.f_19864_ = true;
        // The slam ends after GRAB_SLAM_TICKS or as soon as m_20096_ is true for either body, and
        // only then does the m_7327_ hit land.
        if (phaseTicks >= GRAB_SLAM_TICKS || this.m_20096_() || prey.m_20096_()) {
            m_7327_(prey);
            swing = 20;
            step(RECOVER);
        }
    }

    /**
     * Backs away from the aim point at CIRCLE_SPEED with a 0.1 lift, then rerolls the orbit and
     * returns to APPROACH beyond 8 or CIRCLE within it.
     */
    private void recover(LivingEntity prey, double distance) {
        Vec3 away = m_20182_().m_82546_(eyesOf(prey));
        if (away.m_82556_() > 1.0E-4) {
            push(away.m_82541_().m_82490_(CIRCLE_SPEED).m_82520_(0.0, 0.1, 0.0));
        }
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(prey));
        if (phaseTicks >= ticks(RECOVER_TICKS)) {
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            step(distance > CIRCLE_RANGE ? APPROACH : CIRCLE);
        }
    }

    // ------------------------------------------------------------------
    // Per-corps assets
    // ------------------------------------------------------------------

    /** World position of the ring hand, where beams and constructs start. */
    private Vec3 ringHand() {
        // 0.017453292 converts degrees to radians; the hand sits 0.4 out to one side along
        // f_20883_ and 1.35 up from the position.
        float yaw = this.f_20883_ * 0.017453292F;
        return this.m_20182_().m_82520_(-Math.cos(yaw) * 0.4, 1.35, -Math.sin(yaw) * 0.4);
    }

    /** The Green's ring beam: charge, then fire a line to impact. */
    private void beam(LivingEntity prey) {
        // Handler calls 1 to 8 charge, with the sound on call 1; call 9 fires and leaves the
        // phase.
        hold(prey);
        Vec3 hand = ringHand();
        if (phaseTicks < BEAM_CHARGE) {
            burst(corps.dust(1.4F), hand.f_82479_, hand.f_82480_, hand.f_82481_, 3, 0.15, 0.0);
            if (phaseTicks == 1) m_5496_(SoundEvents.f_11736_, 1.2F, 1.8F);
            return; // charging
        }
        Vec3 aim = eyesOf(prey);
        Vec3 dir = aim.m_82546_(hand);
        // The line is capped at BEAM_RANGE, 22.
        double length = Math.min(dir.m_82553_(), BEAM_RANGE);
        if (length > 1.0E-3) {
            dir = dir.m_82541_();
            Vec3 end = hand.m_82549_(dir.m_82490_(length));
            // The clip uses collider shapes and ignores fluids; any block hit shortens the line to
            // the impact point and cancels the damage.
            HitResult wall = this.m_9236_().m_45547_(new ClipContext(hand, end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            boolean blocked = wall.m_6662_() != HitResult.Type.MISS;
            if (blocked) end = wall.m_82450_();
            line(hand, end, corps.dust(1.6F), 0.35);
            m_5496_(SoundEvents.f_276532_, 1.5F, 1.6F);
            // Knockback only follows when the damage call returns true: 0.9 along the beam plus
            // 0.25 up.
            if (!blocked && prey.m_6469_(this.m_269291_().m_269104_(this, this), BEAM_DAMAGE)) {
                prey.m_20256_(prey.m_20184_().m_82549_(dir.m_82490_(0.9)).m_82520_(0.0, 0.25, 0.0));
                prey.f_19864_ = true;
            }
            burst(ParticleTypes.f_123810_, end.f_82479_, end.f_82480_, end.f_82481_, 6, 0.3, 0.05);
        }
        // The cooldown and RECOVER apply even when hand and aim coincide and nothing is fired.
        beamCooldown = 70;
        step(RECOVER);
    }

    /** The Green's force-fist: conjure it and send it hunting. */
    private void fist(LivingEntity prey) {
        // Calls 1 to 5 show hand dust; call 6 conjures the fist 0.8 ahead of the hand along
        // m_20154_.
        hold(prey);
        if (phaseTicks < 6) {
            Vec3 hand = ringHand();
            burst(corps.dust(1.6F), hand.f_82479_, hand.f_82480_, hand.f_82481_, 4, 0.25, 0.0);
            return;
        }
        // No second fist while one is out; if construct returns null, tickFist finds fist null and
        // does nothing.
        if (this.m_9236_() instanceof ServerLevel level && fist == null) {
            fistPos = ringHand().m_82549_(this.m_20154_().m_82490_(0.8));
            fist = construct(level, fistPos, corps.glass, 1.1F, 1.1F, 1.1F);
            fistTarget = prey;
            fistAge = 0;
            this.m_6674_(InteractionHand.MAIN_HAND);
            m_5496_(SoundEvents.f_12049_, 1.4F, 1.4F);
        }
        // Cooldown 90 and RECOVER apply whether or not a fist was made.
        fistCooldown = 90;
        step(RECOVER);
    }

    /** Drives the conjured fist: home toward the target, smash on contact,
     *  and burst into particles on a wall hit or after a fixed life. */
    private void tickFist() {
        if (fist == null) return;
        LivingEntity prey = fistTarget;
        // Ends the fist with a shatter burst after 40 moves, when its target is gone or fails
        // m_6084_, or when the display was removed elsewhere.
        if (++fistAge > FIST_LIFE || prey == null || !prey.m_6084_() || fist.m_213877_()) {
            dropFist(true);
            return;
        }
        // Aims 0.55 below the eyesOf point, toward the target's middle.
        Vec3 goal = eyesOf(prey).m_82492_(0.0, 0.55, 0.0);
        Vec3 to = goal.m_82546_(fistPos);
        double d = to.m_82553_();
        // Moves min(1.15, d) along the line, so it does not overshoot: at d = 0.8 it lands on the
        // goal. The max keeps the divisor above zero when already there.
        Vec3 next = fistPos.m_82549_(to.m_82490_(Math.min(FIST_SPEED, d) / Math.max(d, 1.0E-3)));
        HitResult wall = this.m_9236_().m_45547_(new ClipContext(fistPos, next,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A block between the old and new position shatters the fist without damage.
        if (wall.m_6662_() != HitResult.Type.MISS) { dropFist(true); return; }
        fistPos = next;
        fist.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        burst(corps.dust(1.2F), next.f_82479_, next.f_82480_ + 0.5, next.f_82481_, 2, 0.3, 0.0);

        // Contact uses d from before this tick's move, so the fist strikes when it began the tick
        // within 1.5 of the goal; 13 damage, with knockback of 1.6 along the approach plus 0.5 up
        // only if the damage call returns true.
        if (d < 1.5) {
            if (prey.m_6469_(this.m_269291_().m_269333_(this), FIST_DAMAGE)) {
                Vec3 knock = to.m_82556_() > 1.0E-4 ? to.m_82541_() : this.m_20154_();
                prey.m_20256_(prey.m_20184_().m_82549_(knock.m_82490_(1.6)).m_82520_(0.0, 0.5, 0.0));
                prey.f_19864_ = true;
            }
            this.m_9236_().m_6263_(null, next.f_82479_, next.f_82480_, next.f_82481_,
                    SoundEvents.f_11668_, SoundSource.HOSTILE, 0.8F, 1.5F);
            dropFist(true);
        }
    }

    /**
     * shatter only decides whether the 18-mote burst is shown; the LIVE entry and both references
     * are cleared either way, which lets m_142687_ call this with false.
     */
    private void dropFist(boolean shatter) {
        if (fist != null) {
            if (shatter && fistPos != null) {
                // Dissipate into a burst of corps-coloured dust.
                burst(corps.dust(1.8F), fistPos.f_82479_, fistPos.f_82480_ + 0.5, fistPos.f_82481_, 18, 0.6, 0.0);
            }
            removeConstruct(fist);
        }
        fist = null;
        fistTarget = null;
    }

    /** The Green's energy cage: trap the target in a construct for a few
     *  seconds. */
    private void cage(LivingEntity prey) {
        hold(prey);
        Vec3 hand = ringHand();
        // Calls 1 to 9 draw a sparse line, motes 1.2 apart, to the prey; call 10 tries to close
        // the cage.
        if (phaseTicks < 10) {
            line(hand, eyesOf(prey), corps.dust(0.8F), 1.2);
            return;
        }
        // The cage is only built within 18 of the prey, with a passing m_142582_ check and no
        // prisoner already held.
        if (this.m_9236_() instanceof ServerLevel level
                && caged == null && m_20270_(prey) < 18 && this.m_142582_(prey)) {
            // Width is the prey's m_20205_ plus 1 but at least 1.6, and height adds 0.8: a
            // 0.6-wide, 1.8-tall prey gets a 1.6 × 2.6 × 1.6 box set 0.3 below its position.
            float w = Math.max(1.6F, prey.m_20205_() + 1.0F);
            float h = prey.m_20206_() + 0.8F;
            cageCenter = prey.m_20182_();
            cage = construct(level, cageCenter.m_82492_(0, 0.3, 0), corps.glass, w, h, w);
            caged = prey;
            cageTicks = CAGE_TICKS;
            this.m_9236_().m_6263_(null, prey.m_20185_(), prey.m_20186_(), prey.m_20189_(),
                    SoundEvents.f_144048_, SoundSource.HOSTILE, 1.5F, 0.6F);
        }
        // The 220 cooldown and the return to CIRCLE apply even if no cage formed.
        cageCooldown = 220;
        step(CIRCLE);
    }

    private void tickCage() {
        if (caged == null) return;
        // Ends when the countdown runs out, the prisoner fails m_6084_, or the display is gone.
        if (--cageTicks <= 0 || !caged.m_6084_() || cage == null || cage.m_213877_()) {
            releaseCage();
            return;
        }
        // Hold the prisoner in place, slow it and hurt it every second.
        LivingEntity prey = caged;
        // Horizontal motion is zeroed and downward motion kept at 20%, while any upward motion is
        // dropped by the min.
        prey.m_20334_(0.0, Math.min(0.0, prey.m_20184_().f_82480_) * 0.2, 0.0);
        prey.f_19864_ = true;
        // Drift past 0.5 by the m_82557_ measure puts the prisoner back at cageCenter.
        if (prey.m_20182_().m_82557_(cageCenter) > 0.5) prey.m_6021_(cageCenter.f_82479_, cageCenter.f_82480_, cageCenter.f_82481_);
        // Reapplied every tick for 5 ticks at amplifier 6, so the effect does not lapse while the
        // cage holds.
        prey.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 6, false, false));
        // cageTicks is decremented before this check, so from 70 the damage falls at 60, 40 and
        // 20: three hits of 2, and none at 0 because release comes first.
        if (cageTicks % 20 == 0) prey.m_6469_(this.m_269291_().m_269104_(this, this), 2.0F);
    }

    /**
     * With no cage it only clears the fields, which m_142687_ relies on.
     */
    private void releaseCage() {
        if (cage != null) {
            if (cageCenter != null) {
                burst(corps.dust(1.6F), cageCenter.f_82479_, cageCenter.f_82480_ + 1.0, cageCenter.f_82481_, 24, 0.8, 0.0);
            }
            removeConstruct(cage);
        }
        cage = null;
        caged = null;
    }

    /** Sphere of dust motes while the shield holds. */
    private void shieldParticles() {
        // Every other tick, ten motes spread over a sphere of radius 1.4 centred 1 above the
        // position; acos(2u - 1) spreads them evenly instead of bunching them at the poles.
        if (f_19797_ % 2 != 0) return;
        double r = 1.4;
        for (int i = 0; i < 10; i++) {
            double a = f_19796_.m_188500_() * Math.PI * 2.0, b = Math.acos(f_19796_.m_188500_() * 2.0 - 1.0);
            burst(corps.dust(0.9F), m_20185_() + Math.sin(b) * Math.cos(a) * r,
                    m_20186_() + 1.0 + Math.cos(b) * r, m_20189_() + Math.sin(b) * Math.sin(a) * r, 1, 0, 0);
        }
    }

    // ------------------------------------------------------------------
    // Anger / targeting
    // ------------------------------------------------------------------

    /** The last attacker comes first; otherwise the nearest player this
     *  lantern wants to fight, or the nearest enemy mob. */
    private LivingEntity findTarget() {
        // Whatever struck us, we know its face.
        LivingEntity provoker = this.m_21188_();
        // The last attacker wins outright if it passes valid() and is inside the sight measure,
        // even a player a peaceful corps would otherwise leave alone.
        if (provoker != null && provoker.m_6084_() && provoker != this
                && valid(provoker) && m_20280_(provoker) < SIGHT * SIGHT) return provoker;

        LivingEntity best = null;
        // bestDistance starts at the sight limit, so nothing farther than 40 is chosen from the
        // scans below.
        double bestDistance = SIGHT * SIGHT;

        // Players are scanned first; the mob scan shares bestDistance, so a nearer enemy mob
        // replaces a chosen player.
        for (Player player : this.m_9236_().m_6907_()) {
            double d = m_20280_(player);
            if (d < bestDistance && wantsToFight(player)) {
                bestDistance = d;
                best = player;
            }
        }

        // VIOLET and INDIGO skip the mob scan, so they only fight a provoker or a player they are
        // angry at.
        if (corps.hostile || corps == Corps.GREEN) {
            // The mob box reaches 28 horizontally and 18 vertically, tighter than the 40 used for
            // players.
            AABB around = m_20191_().m_82377_(28, 18, 28);
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, around,
                    e -> e != this && e.m_6084_() && !(e instanceof Player))) {
                double d = m_20280_(e);
                if (d < bestDistance && enemyMob(e)) {
                    bestDistance = d;
                    best = e;
                }
            }
        }
        return best;
    }

    /**
     * Same-corps lanterns are never valid; players are filtered by the two checks as named.
     */
    private boolean valid(LivingEntity entity) {
        if (entity instanceof Player player) return !player.m_7500_() && !player.m_5833_();
        if (entity instanceof CorpsLantern other) return other.corps != corps; // brothers never
        return true;
    }

    /**
     * Anger overrides the corps' temper: a provoked peaceful corps fights even on PEACEFUL, while
     * an unprovoked hostile corps needs a higher difficulty.
     */
    private boolean wantsToFight(Player player) {
        if (!player.m_6084_() || player.m_7500_() || player.m_5833_()) return false;
        if (angryAt(player)) return true;                       // provoked
        return corps.hostile && this.m_9236_().m_46791_() != Difficulty.PEACEFUL;
    }

    /**
     * Only lanterns of enemy corps count as mob targets, and for GREEN also any Enemy or HeroBoss.
     */
    private boolean enemyMob(LivingEntity entity) {
        if (entity instanceof CorpsLantern other) return corps.enemyOf(other.corps);
        // The Green also strikes at hostile creatures and hero bosses; other
        // corps only fight their enemy corps.
        if (corps == Corps.GREEN) return entity instanceof Enemy || entity instanceof HeroBoss;
        return false;
    }

    private boolean angryAt(Player player) {
        Long until = anger.get(player.m_20148_());
        if (until == null) return false;
        // Expired entries are removed lazily, only when checked here.
        if (until < this.m_9236_().m_46467_()) { anger.remove(player.m_20148_()); return false; }
        return true;
    }

    /**
     * Every same-corps lantern within 32, including this one, gets the same expiry 900 ticks from
     * now and rescans on its next think().
     */
    private void provoke(Player player) {
        long until = this.m_9236_().m_46467_() + ANGER_TICKS;
        AABB around = m_20191_().m_82400_(32);
        for (CorpsLantern ally : this.m_9236_().m_6443_(CorpsLantern.class, around, e -> e.corps == corps)) {
            ally.anger.put(player.m_20148_(), until);
            ally.scan = 0;
        }
    }

    // ------------------------------------------------------------------
    // Damage + block
    // ------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits whose m_7639_ is a lantern of the same corps are refused before any other rule
        // runs.
        if (source.m_7639_() instanceof CorpsLantern other && other.corps == corps) return false;

        float taken = amount;
        // Anger, shield and block only run on the server.
        if (!this.m_9236_().f_46443_) {
            if (source.m_7639_() instanceof Player player && !player.m_7500_()) {
                provoke(player);
            }
            // A heavy hit makes the Green raise its shield; long cooldown.
            if (corps == Corps.GREEN && shield <= 0 && shieldCooldown <= 0 && amount >= 4.0F) {
                // The shield rises on a hit of at least 4 and already applies to that hit: 8
                // damage becomes 2, and 200 ticks pass before it can rise again.
                shield = SHIELD_TICKS;
                shieldCooldown = 200;
                m_5496_(SoundEvents.f_11739_, 1.2F, 1.6F);
            }
            // The cuts do not stack: while the shield holds, the block window is neither checked
            // nor opened.
            if (shield > 0) {
                taken *= SHIELD_CUT;
            } else if (blocking > 0) {
                taken *= BLOCK_CUT; // guard up
            } else {
                // The first unshielded hit outside a guard is taken in full and opens a 20-tick
                // guard; a second 10 point hit inside it deals 5.5.
                blocking = BLOCK_TICKS;
                if (phase == WINDUP || phase == STRIKE) step(RECOVER); // a hit staggers an opening
            }
        }

        return super.m_6469_(source, taken);
    }

    // ------------------------------------------------------------------
    // Black Lantern regeneration
    // ------------------------------------------------------------------

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Every 40 ticks a BLACK lantern passing m_6084_ gets m_5634_(2.0), on the server only.
        if (!this.m_9236_().f_46443_ && corps == Corps.BLACK
                && f_19797_ % 40 == 0 && this.m_6084_()) {
            this.m_5634_(2.0F); // the dead slowly mend
        }
    }

    // ------------------------------------------------------------------
    // Removal / greeting
    // ------------------------------------------------------------------

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Clears both constructs, without a fist burst, so their UUIDs leave LIVE whatever the
        // removal reason.
        dropFist(false);
        releaseCage();
        super.m_142687_(reason);
    }

    /** Time's up: leave in a burst of light. */
    private void vanish() {
        // A 30-mote burst before removal; m_8119_ calls this when the summon countdown ends.
        burst(corps.dust(2.0F), m_20185_(), m_20186_() + 1.0, m_20189_(), 30, 0.6, 0.0);
        this.m_146870_();
    }

    /** Right-click: a peaceful corps answers the player with its creed. */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only main-hand clicks on the server are handled; hostile corps consume the click without
        // a message.
        if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer server && !corps.hostile) {
                // GREEN has its own oath key; VIOLET, for example, uses
                // message.palladiumcosmos.corps.star_sapphire.
                String key = corps == Corps.GREEN ? "message.palladiumcosmos.lantern.oath"
                        : "message.palladiumcosmos.corps." + corps.id;
                server.m_213846_(Component.m_237115_(key).m_130940_(style(corps)));
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * The switch covers every Corps constant with no default, so a new constant will not compile
     * until it gets a colour.
     */
    private static ChatFormatting style(Corps corps) {
        return switch (corps) {
            case GREEN -> ChatFormatting.GREEN;
            case YELLOW -> ChatFormatting.YELLOW;
            case RED -> ChatFormatting.RED;
            case ORANGE -> ChatFormatting.GOLD;
            case VIOLET -> ChatFormatting.LIGHT_PURPLE;
            case INDIGO -> ChatFormatting.BLUE;
            case BLACK -> ChatFormatting.DARK_GRAY;
        };
    }

    // ------------------------------------------------------------------
    // FX + construct helpers
    // ------------------------------------------------------------------

    private void burst(ParticleOptions particle, double x, double y, double z,
                       int count, double spread, double speed) {
        // Particles are only sent from a ServerLevel; elsewhere this does nothing.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(particle, x, y, z, count, spread, spread, spread, speed);
        }
    }

    private void line(Vec3 from, Vec3 to, ParticleOptions particle, double step) {
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        if (length < 1.0E-3) return;
        Vec3 unit = delta.m_82490_(1.0 / length);
        // One mote every step along the segment, starting at from; a 22-long beam at 0.35 spacing
        // gives about 63 motes.
        for (double d = 0; d <= length; d += step) {
            Vec3 p = from.m_82549_(unit.m_82490_(d));
            burst(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.0);
        }
    }

    /** Conjure a construct: a fully lit, scaled block display, tagged and
     *  registered in {@link #LIVE} so the join hook lets it in. */
    static Display.BlockDisplay construct(ServerLevel level, Vec3 at, BlockState state,
                                          float sx, float sy, float sz) {
        // Returns null when the display cannot be created; fist() and cage() store the null and
        // their tick methods treat it as no construct.
        Display.BlockDisplay display = EntityType.f_268573_.m_20615_(level);
        if (display == null) return null;
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("block_state", NbtUtils.m_129202_(state));
        CompoundTag transformation = new CompoundTag();
        transformation.m_128365_("left_rotation", floats(0, 0, 0, 1));
        transformation.m_128365_("right_rotation", floats(0, 0, 0, 1));
        // Translation of -sx/2 and -sz/2 centres the scaled block horizontally on at, with its
        // base at at's height; both rotations are identity quaternions.
        transformation.m_128365_("translation", floats(-sx / 2, 0, -sz / 2));
        transformation.m_128365_("scale", floats(sx, sy, sz));
        tag.m_128365_("transformation", transformation);
        CompoundTag brightness = new CompoundTag();
        // Full sky and block brightness so the construct is lit the same whatever the surrounding
        // light.
        brightness.m_128405_("sky", 15);
        brightness.m_128405_("block", 15);
        tag.m_128365_("brightness", brightness);
        display.m_20258_(tag);
        display.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        display.m_20049_(CONSTRUCT_TAG);
        // The UUID enters LIVE before m_7967_ because onJoin checks LIVE as the display joins; in
        // the other order the display would be cancelled.
        LIVE.add(display.m_20148_());
        level.m_7967_(display);
        return display;
    }

    /**
     * Removes from LIVE first, then the entity; a null display is ignored.
     */
    static void removeConstruct(Entity display) {
        if (display != null) {
            LIVE.remove(display.m_20148_());
            display.m_146870_();
        }
    }

    /** Spawn top-ups for home worlds and the construct join guard. */
    public static final class Events {
        /**
         * PERIOD counts the player's own ticks; COUNT_RADIUS is the horizontal half-width of the
         * census box.
         */
        private static final int PERIOD = 60;
        private static final double COUNT_RADIUS = 112.0;

        private Events() { }

        /** Keeps each home world populated: every few seconds, tops up the
         *  corps around a player standing in that corps' home dimension. */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Acts only at the END phase and only for server players.
            if (event.phase != TickEvent.Phase.END
                    || !(event.player instanceof ServerPlayer player)) return;
            // Triggers on player tick counts divisible by 60, so each qualifying player tops up
            // about every three seconds, and several players in one home world each trigger
            // separately.
            if (player.f_19797_ % PERIOD != 0 || player.m_5833_()) return;
            ServerLevel level = player.m_284548_();
            Corps corps = null;
            // Finds the corps whose home matches this dimension; any other dimension ends here.
            for (Corps candidate : Corps.values()) {
                if (candidate.home.equals(level.m_46472_())) { corps = candidate; break; }
            }
            // Hostile corps are not topped up on PEACEFUL; peaceful corps still are.
            if (corps == null || corps.hostile && level.m_46791_() == Difficulty.PEACEFUL) return;

            Corps home = corps;
            // Target population: 16 Greens or 10 of any other corps within ±112 horizontally and
            // ±128 vertically of the player.
            int wanted = home == Corps.GREEN ? 16 : 10;
            List<CorpsLantern> around = level.m_6443_(CorpsLantern.class,
                    player.m_20191_().m_82377_(COUNT_RADIUS, 128, COUNT_RADIUS), e -> e.corps == home);
            if (around.size() >= wanted) return;

            RandomSource r = player.m_217043_();
            // Adds 2 or 3 per round without rechecking the count, so 9 nearby can become 12.
            int count = 2 + r.m_188503_(2);
            for (int i = 0; i < count; i++) {
                double angle = r.m_188500_() * Math.PI * 2.0;
                // Each lantern is placed 24 to 64 away in a random direction.
                double dist = 24 + r.m_188500_() * 40.0;
                int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist);
                int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);
                // Columns in unloaded chunks are skipped, so a round may add fewer than planned.
                if (!level.m_46805_(new BlockPos(x, 0, z))) continue; // chunk unloaded
                int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                CorpsLantern lantern = CorpsLantern.type(home).m_20615_(level);
                if (lantern == null) continue;
                // Height is the higher of the ground and six below the player, plus 6 to 19:
                // ground 70 and a player at 100 give 100 to 113.
                lantern.m_7678_(x + 0.5, Math.max(ground, player.m_146904_() - 6) + 6 + r.m_188503_(14),
                        z + 0.5, r.m_188501_() * 360.0F, 0.0F);
                // Finalising as NATURAL rolls the skin variant through m_6518_ before the lantern
                // is added.
                lantern.m_6518_(level, level.m_6436_(lantern.m_20183_()), MobSpawnType.NATURAL, null, null);
                level.m_7967_(lantern);
            }
        }

        @SubscribeEvent
        public static void onJoin(EntityJoinLevelEvent event) {
            Entity entity = event.getEntity();
            // Only acts in server levels.
            if (event.getLevel().m_5776_()) return;

            // Tagged constructs that are not currently tracked never join
            // the world.
            if (entity instanceof Display
                    && entity.m_19880_().contains(CONSTRUCT_TAG)
                    && !LIVE.contains(entity.m_20148_())) {
                // Because LIVE is held in memory only, a construct loaded again in a later session
                // is refused, as is any tagged display not spawned through construct().
                event.setCanceled(true);
            }
        }
    }

    /**
     * Packs floats into a list tag for the transformation entries.
     */
    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float value : values) list.add(FloatTag.m_128566_(value));
        return list;
    }
}
