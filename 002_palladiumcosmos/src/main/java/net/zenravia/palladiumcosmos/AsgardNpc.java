package net.zenravia.palladiumcosmos;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * <p>
 * The mod's NPCs: Odin and Heimdall stay in Asgard, the Green
 * Lantern patrols Oa and the Viltrumite hunts players on
 * Viltrum.
 * </p>
 *
 * <ul>
 * <li>
 *     <b>Odin</b> hides a Mjölnir in the overworld for the
 *     player (see {@link #talkToOdin}).
 * </li>
 * <li>
 *     <b>Heimdall</b> opens the menu of Bifrost destinations
 *     (see {@link #openBridge}).
 * </li>
 * <li>
 *     <b>Green Lantern</b> flies between random waypoints,
 *     holding a ring from the lanterns mod if it is present.
 * </li>
 * <li>
 *     <b>Viltrumite</b> flies at the nearest player and
 *     fights with an approach, circle, wind-up, strike and
 *     recover loop, sometimes grabbing and slamming the
 *     target instead (see {@link #hunt()}), and blocks part
 *     of the damage right after being hit.
 * </li>
 * </ul>
 *
 * @see net.zenravia.palladiumcosmos.AsgardWorld
 * @see net.zenravia.palladiumcosmos.OriginStone
 */
public class AsgardNpc extends PathfinderMob {

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");
    public static final RegistryObject<EntityType<AsgardNpc>> ODIN = ENTITIES.register(
            "odin", () -> build("odin"));
    public static final RegistryObject<EntityType<AsgardNpc>> HEIMDALL = ENTITIES.register(
            "heimdall", () -> build("heimdall"));
    public static final RegistryObject<EntityType<AsgardNpc>> GREEN_LANTERN = ENTITIES.register(
            "green_lantern", () -> build("green_lantern", MobCategory.CREATURE));
    public static final RegistryObject<EntityType<AsgardNpc>> VILTRUMITE = ENTITIES.register(
            "viltrumite", () -> build("viltrumite", MobCategory.MONSTER));
    /** The ring the Green Lantern holds, when the lanterns mod is loaded. */
    private static final ResourceLocation RING = new ResourceLocation(
            "foi1ys_lanterns", "green_lantern_ring");
    private static final String MJOLNIR_TAG = "palladiumcosmos_mjolnir";
    private static final int MIN_DISTANCE = 800;
    private static final int MAX_DISTANCE = 3000;
    private static final int TRIES = 8;

    private static EntityType<AsgardNpc> build(String id) {
        return build(id, MobCategory.MISC);
    }

    private static EntityType<AsgardNpc> build(String id, MobCategory category) {
        // The hitbox is 0.6 by 1.95 for every NPC type, with a tracking range of 12.
        return EntityType.Builder.<AsgardNpc>m_20704_(AsgardNpc::new, category)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(12)
                .m_20712_(id);
    }

    public static void registerSpawns() {
        // The placement check always passes, so any position the spawner offers is allowed.
        SpawnPlacements.m_21754_(GREEN_LANTERN.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (type, level, reason, pos, random) -> true);
        SpawnPlacements.m_21754_(VILTRUMITE.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (type, level, reason, pos, random) -> true);
    }

    /**
     * <p>
     * A Bifrost destination, one button of the menu.
     * </p>
     *
     * @param galaxy    key of the galaxy, for the label.
     * @param name      of the world it leads to.
     * @param dimension id of its level, for the
     *                  {@code bifrost travel} command.
     */
    public record Stop(String galaxy, String name, String dimension) {

        public void write(FriendlyByteBuf buffer) {
            buffer.m_130070_(galaxy);
            buffer.m_130070_(name);
            buffer.m_130070_(dimension);
        }

        public static Stop read(FriendlyByteBuf buffer) {
            return new Stop(buffer.m_130277_(), buffer.m_130277_(), buffer.m_130277_());
        }
    }

    /** The skin the model picks for this entity. */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(
            AsgardNpc.class, EntityDataSerializers.f_135028_);

    public static final int LANTERN_SKINS = 4;
    public static final int VILTRUMITE_SKINS = 7;

    /** Cruising speed while patrolling. */
    private static final double SPEED = 0.26;

    /** How far a waypoint may lie from the current position. */
    private static final double PATROL_RANGE = 40.0;

    /** How far the Viltrumite looks for, and keeps chasing, prey. */
    private static final double HUNT_RANGE = 52.0;

    /** Closing speed of the approach. */
    private static final double CHARGE = 0.62;

    private static final int SWING_DELAY = 22;

    private static final double MELEE_RANGE = 3.0;

    private static final double CIRCLE_RANGE = 7.0;

    private static final double CIRCLE_SPEED = 0.34;

    private static final int CIRCLE_TICKS = 26;

    private static final int WINDUP_TICKS = 12;

    private static final int STRIKE_TICKS = 10;

    private static final int RECOVER_TICKS = 16;

    private static final int GRAB_LIFT_TICKS = 26;

    private static final int GRAB_SLAM_TICKS = 16;

    /** After circling, one chance in this many to grab instead of winding up. */
    private static final int GRAB_ONE_IN = 4;

    /** How long the guard stays up after a hit. */
    private static final int BLOCK_TICKS = 20;

    /** Share of the damage that still gets through the guard. */
    private static final float BLOCK_CUT = 0.45F;

    private static final int APPROACH = 0;
    private static final int CIRCLE = 1;
    private static final int WINDUP = 2;
    private static final int STRIKE = 3;
    private static final int GRAB = 4;
    private static final int SLAM = 5;
    private static final int RECOVER = 6;

    private Vec3 waypoint;
    private int waypointAge;
    /**
     * The fight runs as a state machine: APPROACH -> CIRCLE ->
     * WINDUP -> STRIKE -> RECOVER, or CIRCLE -> GRAB -> SLAM ->
     * RECOVER; each phase counts its ticks in phaseTicks.
     */
    private LivingEntity prey;
    private int preyScan;
    private int swing;
    private int phase = APPROACH;
    private int phaseTicks;
    private double orbit = 1.0;
    private int blocking;

    public AsgardNpc(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_20340_(true);
        // The Viltrumite returns before the calls that the other NPCs get below.
        if (type == VILTRUMITE.get()) {
            m_20242_(true);
            return;
        }
        m_20331_(true);
        if (type == GREEN_LANTERN.get()) {
            m_20242_(true);
            Item ring = ForgeRegistries.ITEMS.getValue(RING);
            if (ring != null) {
                // The ring is only equipped when the lanterns mod registers that item. Otherwise
                // the hand stays empty.
                m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ring));

                /*
                 * The ring is never dropped.
                 */
                m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            }
            return;
        }
        // Only Odin and Heimdall reach this line.
        m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(VARIANT, 0);
    }

    public int getVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    public void setVariant(int variant) {
        f_19804_.m_135381_(VARIANT, variant);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", getVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag saved without "Variant" reads as 0, which matches the default skin.
        setVariant(tag.m_128451_("Variant"));
    }

    public static AttributeSupplier.Builder attributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * @return the Viltrumite's attributes: tough, armoured and
     * hard-hitting.
     */
    public static AttributeSupplier.Builder viltrumiteAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 120.0)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22282_, 1.5)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22277_, 64.0)

                /*
                 * Movement is done by setting the velocity
                 * directly, not by navigation.
                 */
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8099_() {
        // The Green Lantern gets no look goals. Its facing comes only from flight in patrol.
        if (m_6095_() == GREEN_LANTERN.get()) {
            return;
        }
        f_21345_.m_25352_(0, new LookAtPlayerGoal(this, Player.class, 10.0F));
        f_21345_.m_25352_(1, new RandomLookAroundGoal(this));
    }

    /**
     * <p>
     * Drift towards a random waypoint in the air, picking a
     * new one when it is reached or after a while.
     * </p>
     *
     * @see #nextWaypoint()
     */
    private void patrol() {
        // A new waypoint is picked when there is none, after 260 ticks, or within 3 blocks of the
        // current one. The check uses squared distance, so 3 blocks becomes 9.
        if (waypoint == null
                || ++waypointAge > 260
                || m_20238_(waypoint) < 9.0) {
            waypoint = nextWaypoint();
            waypointAge = 0;
        }
        Vec3 toMark = waypoint.m_82546_(m_20182_());
        double d = toMark.m_82553_();
        if (d > 0.001) {
            // The wanted velocity is the unit direction scaled to SPEED. It is blended in at 20%
            // per tick, so turns are gradual.
            Vec3 want = toMark.m_82490_(SPEED / d);
            m_20256_(m_20184_()
                    .m_82549_(want.m_82546_(m_20184_()).m_82490_(0.2)));
        }
        face(m_20184_());
    }

    /**
     * Turn body, head and pitch to the direction of flight.
     *
     * @param flightPath velocity to face along.
     */
    private void face(Vec3 flightPath) {
        // Nearly zero horizontal velocity gives no usable yaw, so the last facing is kept.
        if (flightPath.m_165925_() <= 1.0E-4) {
            return;
        }
        // atan2(z, x) gives the heading measured from +x. Subtracting 90 converts it to the
        // entity's yaw, where 0 faces +z.
        float yaw = (float) (Math.atan2(flightPath.f_82481_, flightPath.f_82479_)
                * (180.0 / Math.PI)) - 90.0F;
        m_146922_(yaw);
        m_5618_(yaw);
        m_5616_(yaw);
        m_146926_((float) -(Math.atan2(flightPath.f_82480_,
                flightPath.m_165924_()) * (180.0 / Math.PI)));
    }

    private Vec3 nextWaypoint() {
        RandomSource random = m_217043_();
        // The x and z offsets are uniform within ±40 blocks of the current position.
        double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0 * PATROL_RANGE;
        double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0 * PATROL_RANGE;
        int surface = m_9236_().m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));
        // Height is 8 to 42 blocks above the surface at the chosen column, so waypoints are always
        // in the air.
        double y = surface + 8.0 + random.m_188500_() * 34.0;
        return new Vec3(x, y, z);
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_) {
            // Dimension checks and movement run only on the server. The client just runs the base
            // tick.
            if (m_6095_() == GREEN_LANTERN.get()) {

                /*
                 * Lanterns and Viltrumites only exist in their
                 * own dimensions; the Asgardians are sent back.
                 */
                if (!m_9236_().m_46472_().equals(OaWorld.OA)) {
                    m_146870_();
                    return;
                }
                patrol();
            } else if (m_6095_() == VILTRUMITE.get()) {
                if (!m_9236_().m_46472_().equals(OriginStone.Origin.VILTRUMITE.level)) {
                    m_146870_();
                    return;
                }
                hunt();
            } else if (!m_9236_().m_46472_().equals(AsgardWorld.ASGARD)) {
                AsgardWorld.sendHome(this);
                return;
            }
        }
        super.m_8119_();
    }

    /**
     * <p>
     * Run the Viltrumite's fight: look for prey every 40 ticks,
     * then fight it, or patrol when there is none.
     * </p>
     */
    private void hunt() {
        // The scan interval is tied to TRIES: 8 * 5 = 40 ticks between searches, so changing TRIES
        // also changes how often prey is looked for.
        if (--preyScan <= 0) {
            preyScan = TRIES * 5;
            prey = findPrey();
        }
        if (swing > 0) {
            swing--;
        }
        if (blocking > 0) {
            blocking--;
        }
        LivingEntity target = prey;
        // The prey is dropped when it is dead or farther than HUNT_RANGE. The check uses squared
        // distance, so 52 blocks becomes 2704.
        if (target == null
                || !target.m_6084_()
                || m_20280_(target) > HUNT_RANGE * HUNT_RANGE) {
            prey = null;
            m_6710_(null);

            /*
             * The next fight starts from the approach again.
             */
            step(APPROACH);
            patrol();
            return;
        }
        m_6710_(target);
        waypoint = null;
        // The counter goes up before the phase runs, so a phase sees 1 on its first tick. A check
        // like ">= 26" therefore fires on that phase's 26th tick.
        phaseTicks++;
        double distance = m_20270_(target);
        // APPROACH has no case of its own. The default branch handles it, along with any unknown
        // phase value.
        switch (phase) {
            case CIRCLE:
                circle(target, distance);
                break;
            case WINDUP:
                windup(target);
                break;
            case STRIKE:
                strike(target, distance);
                break;
            case GRAB:
                grab(target, distance);
                break;
            case SLAM:
                slam(target);
                break;
            case RECOVER:
                recover(target, distance);
                break;
            default:
                approach(target, distance);
                break;
        }
    }

    /**
     * Every phase change goes through here so that each phase's tick count starts from zero.
     */
    private void step(int next) {
        phase = next;
        phaseTicks = 0;
    }

    /**
     * <p>
     * Steer the velocity a quarter of the way towards the wanted
     * one, and face along it.
     * </p>
     *
     * @param mark wanted velocity.
     */
    private void push(Vec3 mark) {
        // This blends a quarter of the way from the current velocity to the wanted one each tick.
        // Starting from rest with a wanted 0.62, the first tick gives 0.155, then about 0.27.
        m_20256_(m_20184_()
                .m_82549_(mark.m_82546_(m_20184_()).m_82490_(0.25)));
        face(m_20184_());
    }

    /**
     * @param target to aim at.
     * @return a point at 60% of the target's height.
     */
    private Vec3 eyesOf(LivingEntity target) {
        return target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0);
    }

    /**
     * <p>
     * Fly straight at the target until close enough to circle.
     * </p>
     *
     * @param target to chase.
     * @param distance to the target.
     */
    private void approach(LivingEntity target, double distance) {
        Vec3 direction = eyesOf(target).m_82546_(m_20182_());
        if (distance > 0.001) {
            push(direction.m_82490_(CHARGE / distance));
        }
        if (distance <= CIRCLE_RANGE) {

            /*
             * Pick the direction to circle in.
             */
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            step(CIRCLE);
        }
    }

    /**
     * <p>
     * Circle around the target, keeping between 4 and 7 blocks
     * away.
     * </p>
     *
     * @param target to circle around.
     * @param distance to the target.
     */
    private void circle(LivingEntity target, double distance) {
        Vec3 direction = eyesOf(target).m_82546_(m_20182_());
        Vec3 flat = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
        // When the target is straight above or below, the horizontal direction is undefined. A
        // fixed +x axis stands in so the normalize call gets a non-zero vector.
        if (flat.m_82556_() < 1.0E-4) {
            flat = new Vec3(1.0, 0.0, 0.0);
        }
        flat = flat.m_82541_();
        // The tangent is the horizontal direction turned 90 degrees. The sign of orbit picks
        // clockwise or counter-clockwise.
        Vec3 tangent = new Vec3(-flat.f_82481_, 0.0, flat.f_82479_).m_82490_(orbit);
        // Beyond 7 blocks the entity is pulled inward, and under 4 blocks it is pushed out. In
        // between it moves purely along the tangent, which keeps the 4–7 block ring.
        double range = distance > CIRCLE_RANGE
                ? 1.0 : distance < CIRCLE_RANGE - 3.0 ? -1.0 : 0.0;
        Vec3 heading = tangent.m_82549_(flat.m_82490_(range)).m_82541_().m_82490_(CIRCLE_SPEED);
        // Vertically, it climbs 0.12 when the target's aim point is above and sinks 0.06
        // otherwise. This keeps the circling roughly at the target's height.
        push(new Vec3(heading.f_82479_, direction.f_82480_ > 0.0 ? 0.12 : -0.06, heading.f_82481_));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= CIRCLE_TICKS) {
            // After 26 ticks of circling, the next phase is a grab one time in four and a wind-up
            // otherwise.
            step(f_19796_.m_188503_(GRAB_ONE_IN) == 0 ? GRAB : WINDUP);
        }
    }

    /**
     * <p>
     * Rise a little while facing the target, then swing.
     * </p>
     *
     * @param target to face.
     */
    private void windup(LivingEntity target) {
        push(new Vec3(0.0, 0.08, 0.0));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= WINDUP_TICKS) {
            m_6674_(InteractionHand.MAIN_HAND);
            step(STRIKE);
        }
    }

    /**
     * <p>
     * Dash at the target and hit and knock it back when in
     * reach; give up after a few ticks.
     * </p>
     *
     * @param target to hit.
     * @param distance to the target.
     */
    private void strike(LivingEntity target, double distance) {
        Vec3 afterPrey = eyesOf(target).m_82546_(m_20182_());
        if (distance > 0.001) {
            // The dash runs at 0.992 blocks per tick towards the aim point. It is still blended
            // through push, so it builds up over a few ticks.
            push(afterPrey.m_82490_(0.992 / distance));
        }
        // A hit lands within 3 blocks. The knockback adds 0.7 along the line from this entity to
        // the target, plus 0.35 upward.
        if (distance < MELEE_RANGE) {
            m_7327_(target);
            target.m_20256_(target.m_20184_()
                    .m_82549_(afterPrey.m_82541_().m_82490_(0.7)).m_82520_(0.0, 0.35, 0.0));
            // This flag is set after every direct change to the target's velocity here, in grab
            // and in slam alike.
            target.f_19864_ = true;
            swing = SWING_DELAY;
            step(RECOVER);
            return;
        }
        // A strike that does not reach the target within 10 ticks ends in recovery with no hit.
        if (phaseTicks >= STRIKE_TICKS) {
            step(RECOVER);
        }
    }

    /**
     * <p>
     * Close in on the target, then carry it upwards with this
     * entity before slamming it down.
     * </p>
     *
     * @param target to grab.
     * @param distance to the target.
     */
    private void grab(LivingEntity target, double distance) {
        Vec3 afterPrey = eyesOf(target).m_82546_(m_20182_());
        if (distance > MELEE_RANGE) {
            if (distance > 0.001) {
                // Outside melee reach, the grab closes in at 0.806 per tick. It gets the same
                // 26-tick limit as the lift.
                push(afterPrey.m_82490_(0.806 / distance));
            }
            if (phaseTicks >= GRAB_LIFT_TICKS) {

                /*
                 * Never reached the target: give up.
                 */
                step(RECOVER);
            }
            return;
        }
        push(new Vec3(afterPrey.f_82479_ * 0.2, 0.55, afterPrey.f_82481_ * 0.2));
        // The target is moved at 95% of this entity's velocity, so it rises along with it.
        target.m_20256_(m_20184_().m_82490_(0.95));
        target.f_19864_ = true;
        // The target's fall distance is cleared each lifted tick, so the lift itself builds up no
        // fall damage before the slam.
        target.f_19789_ = 0.0F;
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        // The lift lasts until the phase has run 26 ticks in total, counting any ticks spent
        // closing in.
        if (phaseTicks >= GRAB_LIFT_TICKS) {
            m_6674_(InteractionHand.MAIN_HAND);
            step(SLAM);
        }
    }

    /**
     * <p>
     * Drive down with the target and hit it once either of them
     * lands, or after a few ticks.
     * </p>
     *
     * @param target being slammed.
     */
    private void slam(LivingEntity target) {
        push(new Vec3(0.0, -1.1, 0.0));
        target.m_20256_(new Vec3(0.0, -1.4, 0.0));
        target.f_19864_ = true;
        // The slam hits once, when either entity is on the ground or after 16 ticks, whichever
        // comes first.
        if (phaseTicks >= GRAB_SLAM_TICKS || m_20096_() || target.m_20096_()) {
            m_7327_(target);
            swing = SWING_DELAY;
            step(RECOVER);
        }
    }

    /**
     * <p>
     * Back off while facing the target, then approach or
     * circle again.
     * </p>
     *
     * @param target to keep facing.
     * @param distance to the target.
     */
    private void recover(LivingEntity target, double distance) {
        Vec3 outOf = m_20182_().m_82546_(eyesOf(target));
        if (outOf.m_82556_() > 1.0E-4) {
            // Recovery moves away from the target at circling speed with a slight upward drift. It
            // is skipped when the two positions coincide.
            push(outOf.m_82541_().m_82490_(CIRCLE_SPEED).m_82520_(0.0, 0.1, 0.0));
        }
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= RECOVER_TICKS) {
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            // After backing off, it re-approaches if the target is beyond 7 blocks and otherwise
            // circles again, in a newly chosen direction.
            step(distance > CIRCLE_RANGE ? APPROACH : CIRCLE);
        }
    }

    /**
     * @return the closest living player in range who is not a
     * spectator, in creative or a Viltrumite, or null.
     * @see ViltrumiteRace#of(Player)
     */
    private LivingEntity findPrey() {
        Player closest = null;
        double best = HUNT_RANGE * HUNT_RANGE;
        for (Player player : m_9236_().m_6907_()) {
            if (!player.m_6084_()
                    || player.m_5833_()
                    || player.m_7500_()
                    || ViltrumiteRace.of(player)) {
                continue;
            }
            double d = m_20280_(player);
            // The loop starts from the range squared, so only players within 52 blocks can be
            // chosen. Ties keep the first player found.
            if (d < best) {
                best = d;
                closest = player;
            }
        }
        return closest;
    }

    /**
     * <p>
     * Only the Viltrumite can be hurt. A hit raises its guard
     * for a short while, during which damage is cut to 45%; a
     * hit during the wind-up or strike also breaks it off.
     * </p>
     *
     * @param source of the damage.
     * @param amount of damage.
     * @return whether the entity was hurt.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the Viltrumite can be hurt. The other NPCs ignore every damage source, including
        // the void.
        if (m_6095_() != VILTRUMITE.get()) {
            return false;
        }
        float hit = amount;
        // The first hit does full damage and raises the guard for 20 ticks. Hits while the guard
        // is up are cut to 45% (10 becomes 4.5) and do not extend it.
        if (blocking > 0) {
            hit *= BLOCK_CUT;
        } else if (!m_9236_().f_46443_) {
            blocking = BLOCK_TICKS;
            // A hit during the wind-up or strike cancels the attack. Hits in any other phase leave
            // the fight loop as it was.
            if (phase == WINDUP || phase == STRIKE) {
                step(RECOVER);
            }
        }
        return super.m_6469_(source, hit);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public boolean m_6785_(double distance) {
        // Only the Viltrumite and the Lantern may be removed when far from players. The Asgardians
        // persist.
        return m_6095_() == VILTRUMITE.get() || m_6095_() == GREEN_LANTERN.get();
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level,
                                  DifficultyInstance difficulty,
                                  MobSpawnType reason,
                                  SpawnGroupData groupData,
                                  CompoundTag tag) {
        // The Viltrumite gets a variant from 0 to 6 and the Lantern one from 0 to 3. Odin and
        // Heimdall keep the default of 0.
        int skins = m_6095_() == VILTRUMITE.get()
                ? VILTRUMITE_SKINS : m_6095_() == GREEN_LANTERN.get()
                ? LANTERN_SKINS : 1;
        if (skins > 1) {
            setVariant(m_217043_().m_188503_(skins));
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (m_9236_().f_46443_ || hand != InteractionHand.MAIN_HAND) {
            // The client and the off hand do nothing, so each click is handled once on the server.
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (m_6095_() == HEIMDALL.get()) {
                openBridge(serverPlayer);
            } else if (m_6095_() == GREEN_LANTERN.get()) {
                serverPlayer.m_213846_(Component.m_237115_(
                        "message.palladiumcosmos.lantern.oath")
                        .m_6881_().m_130940_(ChatFormatting.GREEN));
            } else {
                talkToOdin(serverPlayer);
            }
        }
        return InteractionResult.CONSUME;
    }

    /**
     * <p>
     * Give the player a Mjölnir once: spawn it with the
     * {@code dreyse} command at a remote spot in the overworld
     * and remember the position in the player's persisted
     * data. Asking again only repeats the position.
     * </p>
     *
     * @param player talking to Odin.
     */
    private static void talkToOdin(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag forge = persistent.m_128469_(Player.PERSISTED_NBT_TAG);
        // Each player gets one Mjölnir. Later talks only repeat the stored position.
        if (forge.m_128441_(MJOLNIR_TAG)) {
            BlockPos remembered = NbtUtils.m_129239_(forge.m_128469_(MJOLNIR_TAG));
            say(player, "message.palladiumcosmos.odin.again", remembered);
            return;
        }
        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return;
        }
        // The command is checked before a spot is picked, so nothing is stored when it cannot run.
        if (!hasCommand(server, "dreyse")) {
            player.m_213846_(red(Component.m_237115_(
                    "message.palladiumcosmos.odin.no_mjolnir")));
            return;
        }
        BlockPos hiding = pickSpot(overworld);
        // The command runs from a silent level-4 source at the hiding spot, so its output is not
        // shown to the player.
        server.m_129892_().m_230957_(quietSourceIn(overworld, hiding),
                "dreyse mjolnir spawn " + hiding.m_123341_()
                        + " " + hiding.m_123342_() + " " + hiding.m_123343_());
        forge.m_128365_(MJOLNIR_TAG, NbtUtils.m_129224_(hiding));
        // The Forge sub-tag is written back because, when absent, it was only a fresh copy and not
        // yet part of the persistent data.
        persistent.m_128365_(Player.PERSISTED_NBT_TAG, forge);
        say(player, "message.palladiumcosmos.odin.gift", hiding);
    }

    /**
     * Pick a spot between 800 and 3000 blocks from the world
     * spawn whose ground is not a fluid.
     *
     * @param level to search.
     * @return the first good spot, or the last one tried.
     * @see #TRIES
     */
    private static BlockPos pickSpot(ServerLevel level) {
        BlockPos center = level.m_220360_();
        RandomSource random = level.m_213780_();
        BlockPos spot = center;
        for (int t = 0; t < TRIES; t++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // The radius is uniform from 800 to 3000 blocks, and the angle is uniform around the
            // world spawn. The int casts truncate towards zero.
            double radius = MIN_DISTANCE + random.m_188500_()
                    * (MAX_DISTANCE - MIN_DISTANCE);
            int x = center.m_123341_() + (int) (Math.cos(angle) * radius);
            int z = center.m_123343_() + (int) (Math.sin(angle) * radius);

            /*
             * Load the chunk so the heightmap is valid.
             */
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            spot = new BlockPos(x, y, z);
            // A spot is accepted when the block below the surface holds no fluid. If all 8 tries
            // fail, the last spot is returned anyway.
            if (level.m_6425_(spot.m_7495_()).m_76178_()) {
                return spot;
            }
        }
        return spot;
    }

    /**
     * <p>
     * Send the player the Bifrost menu, if they are an
     * Asgardian or the {@code bifrost} command exists, and
     * there are destinations.
     * </p>
     *
     * @param player talking to Heimdall.
     */
    static void openBridge(ServerPlayer player) {
        // Asgardians always get the menu. Others get it only when a bifrost command is registered.
        if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN
                && !hasCommand(player.f_8924_, "bifrost")) {
            player.m_213846_(red(Component.m_237115_(
                    "message.palladiumcosmos.heimdall.no_bifrost")));
            return;
        }
        List<Stop> stops = stops(player.f_8924_);
        if (stops.isEmpty()) {
            player.m_213846_(red(Component.m_237115_(
                    "message.palladiumcosmos.heimdall.nowhere")));
            return;
        }
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.BifrostMenuPacket(stops));
    }

    /**
     * <p>
     * Take the player to the chosen stop: non-Asgardians go
     * through the {@code bifrost travel} command when it
     * exists, everyone else is landed there directly.
     * </p>
     *
     * @param player at the menu.
     * @param index  of the stop they selected.
     */
    public static void travel(ServerPlayer player, int index) {
        List<Stop> stops = stops(player.f_8924_);
        // The list is rebuilt here, so the index is checked against the current list, not the one
        // that was sent.
        if (index < 0 || index >= stops.size()) {
            return;
        }
        Stop destination = stops.get(index);
        ServerLevel level = player.f_8924_.m_129880_(ResourceKey.m_135785_(
                Registries.f_256858_,
                new ResourceLocation(destination.dimension())));
        // Unknown or unloaded dimensions are ignored without a message.
        if (level == null) {
            return;
        }
        // Only non-Asgardians go through the command, at permission level 4. Asgardians, and
        // everyone when the command is absent, are landed directly.
        if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN
                && hasCommand(player.f_8924_, "bifrost")) {
            player.f_8924_.m_129892_()
                    .m_230957_(player.m_20203_().m_81325_(4),
                            "bifrost travel " + destination.dimension());
            return;
        }
        OriginStone.land(player, level);
    }

    private static List<Stop> stops(MinecraftServer server) {
        // Without the corewithstuff mod there are no destinations, and the menu reports there is
        // nowhere to go.
        if (!ModList.get().isLoaded("corewithstuff")) {
            return List.of();
        }
        return CoreWithStuffBodies.stops(server);
    }

    private static boolean hasCommand(MinecraftServer server, String name) {
        // Only a top-level literal with this name is checked. Its sub-commands are not.
        return server.m_129892_()
                .m_82094_().getRoot().getChild(name) != null;
    }

    /**
     * <p>
     * A silent command source named Odin with permission
     * level 4.
     * </p>
     *
     * @param level to run in.
     * @param at    position of the source.
     * @return the command source.
     */
    private static CommandSourceStack quietSourceIn(ServerLevel level,
                                                    BlockPos at) {
        return new CommandSourceStack(CommandSource.f_80164_, Vec3.m_82512_(at),
                Vec2.f_82462_, level, 4, "Odin", Component.m_237113_("Odin"),
                level.m_7654_(), null).m_81324_();
    }

    private static Component red(Component text) {
        return text.m_6881_().m_130940_(ChatFormatting.RED);
    }

    /**
     * @param player to speak to.
     * @param key    of the message.
     * @param args   position filled into the message.
     */
    private static void say(ServerPlayer player, String key, BlockPos args) {
        player.m_213846_(red(Component.m_237110_(
                key, args.m_123341_(), args.m_123342_(), args.m_123343_())));
    }

    /**
     * Registers the attributes and spawn placements.
     */
    @Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        private Registration() {
        }

        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            // Every type needs its attributes registered here, or it cannot be created.
            event.put(ODIN.get(), attributes().m_22265_());
            event.put(HEIMDALL.get(), attributes().m_22265_());
            event.put(GREEN_LANTERN.get(), attributes().m_22265_());
            event.put(VILTRUMITE.get(), viltrumiteAttributes().m_22265_());
        }

        @SubscribeEvent
        public static void onSetup(FMLCommonSetupEvent event) {
            // Spawn placements are registered through the setup event's work queue instead of
            // directly on the event thread.
            event.enqueueWork(AsgardNpc::registerSpawns);
        }
    }
}
