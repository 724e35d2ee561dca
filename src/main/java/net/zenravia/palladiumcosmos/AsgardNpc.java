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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Odin and Heimdall, who stay in Asgard and talk to players, and the Viltrumite, which hunts
 * players on its own world.
 */
public class AsgardNpc extends PathfinderMob {

    /**
     * Every entity type in this class is registered under the "palladiumcosmos" namespace. The
     * register has to be attached to the mod event bus before registry events fire, or the
     * RegistryObjects below never resolve.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");

    public static final RegistryObject<EntityType<AsgardNpc>> ODIN = ENTITIES.register("odin", () -> build("odin"));
    public static final RegistryObject<EntityType<AsgardNpc>> HEIMDALL = ENTITIES.register("heimdall", () -> build("heimdall"));
    /** The Viltrumite hunter; it lives on the {@link OriginStone.Origin#VILTRUMITE} world. */
    public static final RegistryObject<EntityType<AsgardNpc>> VILTRUMITE = ENTITIES.register("viltrumite",
            () -> build("viltrumite", MobCategory.MONSTER));

    /** Set once {@link #registerSpawns} has run, so a second call does nothing. */
    private static boolean spawnsRegistered;

    private static EntityType<AsgardNpc> build(String name) {
        return build(name, MobCategory.MISC);
    }

    private static EntityType<AsgardNpc> build(String name, MobCategory category) {
        // The hitbox is 0.6 by 1.95 blocks and the tracking range is 12 chunks. Odin and Heimdall
        // use the MISC category, so the natural spawner ignores them.
        return EntityType.Builder.m_20704_(AsgardNpc::new, category).m_20699_(0.6f, 1.95f).m_20702_(12).m_20712_(name);
    }

    /**
     * Registers the spawn placements for the Viltrumite and, through {@link CorpsLantern}, for the
     * lantern corps. Only the first call has any effect.
     */
    public static void registerSpawns() {
        if (spawnsRegistered) {
            return;
        }
        spawnsRegistered = true;
        CorpsLantern.registerSpawns();
        // Viltrumites may spawn anywhere; they fly.
        SpawnPlacements.m_21754_(VILTRUMITE.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (type, level, reason, pos, random) -> true);
    }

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

    /** Which skin this body wears, synced to clients and saved with the entity. */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(AsgardNpc.class, EntityDataSerializers.f_135028_);

    /** Number of Viltrumite skins a spawn picks from. */
    public static final int VILTRUMITE_SKINS = 7;

    public AsgardNpc(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Both kinds of NPC are silent. Viltrumites skip invulnerability and persistence and
        // return early.
        m_20340_(true);
        if (type == VILTRUMITE.get()) {
            // Viltrumites fly.
            m_20242_(true);
            return;
        }
        // Odin and Heimdall cannot be hurt and never despawn.
        m_20331_(true);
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
        setVariant(tag.m_128451_("Variant"));
    }

    public static AttributeSupplier.Builder attributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    public static AttributeSupplier.Builder viltrumiteAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 120.0)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22282_, 1.5)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8099_() {
        // Only looking around; flight and fighting are steered by hand in hunt() and patrol().
        f_21345_.m_25352_(0, new LookAtPlayerGoal(this, Player.class, 10.0f));
        f_21345_.m_25352_(1, new RandomLookAroundGoal(this));
    }

    /** Cruise toward a random waypoint, picking a new one when reached or after a while. */
    private void patrol() {
        // A new waypoint is picked when there is none, when this one is more than 260 ticks old,
        // or when the mob is within 3 blocks of it (9 is 3 squared). The age limit keeps a
        // waypoint that cannot be reached, such as one inside terrain, from pinning the mob
        // forever.
        if (waypoint == null || ++waypointAge > 260 || m_20238_(waypoint) < 9.0) {
            waypoint = nextWaypoint();
            waypointAge = 0;
        }
        Vec3 course = waypoint.m_82546_(m_20182_());
        double distance = course.m_82553_();
        // The guard skips steering when the mob sits on the waypoint. Without it the division by
        // distance could blow up.
        if (distance > 0.001) {
            // This scales the course to exactly SPEED blocks per tick. For a waypoint 20 blocks
            // away, the factor is 0.26 / 20 = 0.013.
            Vec3 wanted = course.m_82490_(SPEED / distance);
            // The velocity moves a fifth of the way toward the wanted velocity each tick, so turns
            // are eased and never snap. push() does the same with a quarter.
            m_20256_(m_20184_().m_82549_(wanted.m_82546_(m_20184_()).m_82490_(0.2)));
        }
        face(m_20184_());
    }

    /** Turn body, head and pitch to the direction of travel. */
    private void face(Vec3 speed) {
        // Below this squared horizontal speed the heading is left as it is. atan2 of near-zero
        // values would spin the mob at random while it hovers.
        if (speed.m_165925_() <= 0.0001) {
            return;
        }
        // Minecraft yaw is zero along +Z, so the atan2 angle, which is measured from +X, is
        // shifted by 90 degrees.
        float yaw = (float) Math.toDegrees(Math.atan2(speed.f_82481_, speed.f_82479_)) - 90.0f;
        m_146922_(yaw);
        m_5618_(yaw);
        m_5616_(yaw);
        // Pitch is negated because negative pitch means looking up in Minecraft. Climbing at 45
        // degrees gives a pitch of -45.
        m_146926_((float) Math.toDegrees(-Math.atan2(speed.f_82480_, speed.m_165924_())));
    }

    /** A random point within the patrol range, between 8 and 42 blocks above the ground. */
    private Vec3 nextWaypoint() {
        RandomSource random = m_217043_();
        // x and z fall within ±PATROL_RANGE of the mob's current position, so patrols drift along
        // with the mob rather than around a fixed home.
        double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0 * PATROL_RANGE;
        double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0 * PATROL_RANGE;
        int ground = m_9236_()
                .m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
        // The height is 8 + [0, 34) above ground. For ground at y 64 this gives a y from 72 up to,
        // but not including, 106.
        double y = ground + 8.0 + random.m_188500_() * 34.0;
        return new Vec3(x, y, z);
    }

    /** Cruising speed while patrolling, in blocks per tick. */
    private static final double SPEED = 0.26;

    /** Half the width of the square around the mob that patrol waypoints are picked in. */
    private static final double PATROL_RANGE = 40.0;

    /** How far a hunter looks for prey and keeps chasing it. */
    private static final double HUNT_RANGE = 52.0;

    /** Flight speed when closing in on prey, in blocks per tick. */
    private static final double CHARGE = 0.62;

    /** Ticks set on {@link #swing} after a hit lands. */
    private static final int SWING_DELAY = 22;

    private static final int CIRCLE_TICKS = 26;
    private static final int WINDUP_TICKS = 12;
    private static final int STRIKE_TICKS = 10;
    private static final int RECOVER_TICKS = 16;
    private static final int GRAB_LIFT_TICKS = 26;
    private static final int GRAB_SLAM_TICKS = 16;
    /** After circling, a grab is picked instead of a wind-up one time in this many. */
    private static final int GRAB_ONE_IN = 4;
    private static final double MELEE_RANGE = 3.0;
    private static final double CIRCLE_RANGE = 7.0;
    private static final double CIRCLE_SPEED = 0.34;

    /** Damage multiplier while blocking. */
    private static final float BLOCK_CUT = 0.45f;
    private static final int BLOCK_TICKS = 20;

    /** Hunt phases. */
    private static final int APPROACH = 0;
    private static final int CIRCLE = 1;
    private static final int WINDUP = 2;
    private static final int STRIKE = 3;
    private static final int GRAB = 4;
    private static final int SLAM = 5;
    private static final int RECOVER = 6;

    private Vec3 waypoint;
    private int waypointAge;
    private LivingEntity prey;
    private int preyScan;

    private int swing;

    private int phase = APPROACH;
    private int phaseTicks;
    private double orbit = 1.0;
    private int blocking;

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_) {
            if (m_6095_() == VILTRUMITE.get()) {
                // Viltrumites only exist on their own world.
                if (!m_9236_().m_46472_().equals(OriginStone.Origin.VILTRUMITE.level)) {
                    m_146870_();
                    return;
                }
                hunt();
            } else if (!m_9236_().m_46472_().equals(AsgardWorld.ASGARD)) {
                // Odin and Heimdall are sent back to Asgard.
                AsgardWorld.sendHome(this);
                return;
            }
        }
        super.m_8119_();
    }

    /**
     * Fights the nearest eligible player in range through the hunt phases, or patrols when there
     * is none.
     */
    private void hunt() {
        // Prey is searched only every 40 ticks, because scanning every player each tick costs too
        // much. Between scans the old target is kept and checked every tick below.
        if (--preyScan <= 0) {
            preyScan = 40;
            prey = findPrey();
        }
        if (swing > 0) {
            swing--;
        }
        if (blocking > 0) {
            blocking--;
        }
        LivingEntity target = prey;
        if (target == null || !target.m_6084_() || m_20280_(target) > HUNT_RANGE * HUNT_RANGE) {
            prey = null;
            m_6710_(null);
            // Losing the target resets the phase, so the next hunt starts with an approach rather
            // than resuming a stale strike.
            step(APPROACH);
            patrol();
            return;
        }
        m_6710_(target);
        // Clearing the waypoint makes patrol pick a fresh point once the hunt ends, instead of
        // flying back to an old one.
        waypoint = null;
        // phaseTicks counts ticks since the last step(). Every phase compares it against its own
        // *_TICKS limit.
        phaseTicks++;
        double distance = m_20270_(target);
        switch (phase) {
            case CIRCLE -> circle(target, distance);
            case WINDUP -> windup(target);
            case STRIKE -> strike(target, distance);
            case GRAB -> grab(target, distance);
            case SLAM -> slam(target);
            case RECOVER -> recover(target, distance);
            // APPROACH is the default case, so any unexpected phase value falls back to
            // approaching.
            default -> approach(target, distance);
        }
    }

    private void step(int next) {
        phase = next;
        phaseTicks = 0;
    }

    /** Steer toward {@code wanted} without snapping the heading. */
    private void push(Vec3 wanted) {
        m_20256_(m_20184_().m_82549_(wanted.m_82546_(m_20184_()).m_82490_(0.25)));
        face(m_20184_());
    }

    /** Where the hunter looks and aims at the target: above the feet, not the raw position. */
    private Vec3 eyesOf(LivingEntity target) {
        // The aim point is 60% of the target's height. For a player 1.8 tall, that is 1.08 above
        // the feet.
        return target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
    }

    private void approach(LivingEntity target, double distance) {
        Vec3 course = eyesOf(target).m_82546_(m_20182_());
        if (distance > 0.001) {
            push(course.m_82490_(CHARGE / distance));
        }
        if (distance <= CIRCLE_RANGE) {
            // The orbit direction is chosen at random each time circling starts, so the circling
            // direction is not predictable.
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            step(CIRCLE);
        }
    }

    /** Orbit the target at about circle range, then pick a grab or a wind-up. */
    private void circle(LivingEntity target, double distance) {
        Vec3 course = eyesOf(target).m_82546_(m_20182_());
        Vec3 flat = new Vec3(course.f_82479_, 0, course.f_82481_);
        // When the mob is directly above or below the target there is no horizontal direction, so
        // a fixed +X direction is used to keep the normalize from producing NaN.
        if (flat.m_82556_() < 1.0e-4) {
            flat = new Vec3(1, 0, 0);
        }
        flat = flat.m_82541_();
        // Rotating the flat course by 90 degrees gives the tangent. orbit, which is ±1, picks
        // clockwise or counter-clockwise.
        Vec3 side = new Vec3(-flat.f_82481_, 0, flat.f_82479_).m_82490_(orbit);
        // This holds the distance in a band from 4 to 7 blocks: it pulls in beyond CIRCLE_RANGE,
        // pushes out inside CIRCLE_RANGE - 3, and only orbits in between.
        double pull = distance > CIRCLE_RANGE ? 1.0 : distance < CIRCLE_RANGE - 3.0 ? -1.0 : 0.0;
        Vec3 wanted = side.m_82549_(flat.m_82490_(pull)).m_82541_().m_82490_(CIRCLE_SPEED);
        // The vertical part is a small fixed climb or sink toward the target's height instead of
        // the scaled course, so orbiting does not turn into a dive.
        push(new Vec3(wanted.f_82479_, course.f_82480_ > 0 ? 0.12 : -0.06, wanted.f_82481_));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= CIRCLE_TICKS) {
            // m_188503_(GRAB_ONE_IN) returns a value from 0 to 3, so a grab follows about one
            // circle in four and a wind-up the rest.
            step(f_19796_.m_188503_(GRAB_ONE_IN) == 0 ? GRAB : WINDUP);
        }
    }

    private void windup(LivingEntity target) {
        push(new Vec3(0, 0.08, 0));
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= WINDUP_TICKS) {
            m_6674_(InteractionHand.MAIN_HAND);
            step(STRIKE);
        }
    }

    private void strike(LivingEntity target, double distance) {
        Vec3 course = eyesOf(target).m_82546_(m_20182_());
        if (distance > 0.001) {
            // A strike flies at 1.6 times CHARGE, about 0.99 blocks per tick, to close the gap
            // within STRIKE_TICKS.
            push(course.m_82490_(CHARGE * 1.6 / distance));
        }
        if (distance < MELEE_RANGE) {
            m_7327_(target);
            // The knockback pushes the target along the attack course and adds 0.35 upward.
            // Setting f_19864_ marks the velocity change so it is sent to the client.
            target.m_20256_(target.m_20184_().m_82549_(course.m_82541_().m_82490_(0.7)).m_82520_(0, 0.35, 0));
            target.f_19864_ = true;
            swing = SWING_DELAY;
            step(RECOVER);
        } else if (phaseTicks >= STRIKE_TICKS) {
            step(RECOVER);
        }
    }

    /** Close in, then carry the target upward before the slam. */
    private void grab(LivingEntity target, double distance) {
        Vec3 course = eyesOf(target).m_82546_(m_20182_());
        if (distance > MELEE_RANGE) {
            if (distance > 0.001) {
                push(course.m_82490_(CHARGE * 1.3 / distance));
            }
            // A grab that cannot close in within GRAB_LIFT_TICKS gives up and recovers without a
            // slam.
            if (phaseTicks >= GRAB_LIFT_TICKS) {
                step(RECOVER);
            }
            return;
        }
        push(new Vec3(course.f_82479_ * 0.2, 0.55, course.f_82481_ * 0.2));
        // The target is carried with the mob's own velocity. Resetting the fall distance keeps the
        // lift from turning into fall damage on top of the slam hit.
        target.m_20256_(m_20184_().m_82490_(0.95));
        target.f_19864_ = true;
        target.f_19789_ = 0f;
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= GRAB_LIFT_TICKS) {
            m_6674_(InteractionHand.MAIN_HAND);
            step(SLAM);
        }
    }

    /** Slam down: heavy downward carry, then impact when we land or the ground takes them. */
    private void slam(LivingEntity target) {
        push(new Vec3(0, -1.1, 0));
        target.m_20256_(new Vec3(0, -1.4, 0));
        target.f_19864_ = true;
        // Impact comes after GRAB_SLAM_TICKS or as soon as either body touches the ground,
        // whichever happens first.
        if (phaseTicks >= GRAB_SLAM_TICKS || m_20096_() || target.m_20096_()) {
            m_7327_(target);
            swing = SWING_DELAY;
            step(RECOVER);
        }
    }

    private void recover(LivingEntity target, double distance) {
        Vec3 away = m_20182_().m_82546_(eyesOf(target));
        if (away.m_82556_() > 1.0e-4) {
            push(away.m_82541_().m_82490_(CIRCLE_SPEED).m_82520_(0, 0.1, 0));
        }
        m_7618_(EntityAnchorArgument.Anchor.EYES, eyesOf(target));
        if (phaseTicks >= RECOVER_TICKS) {
            orbit = f_19796_.m_188499_() ? 1.0 : -1.0;
            step(distance > CIRCLE_RANGE ? APPROACH : CIRCLE);
        }
    }

    private LivingEntity findPrey() {
        Player best = null;
        // The search starts at the squared HUNT_RANGE, so only players strictly inside 52 blocks
        // can win.
        double bestDistance = HUNT_RANGE * HUNT_RANGE;
        for (Player player : m_9236_().m_6907_()) {
            // Players who are dead, spectating, in creative, or of the Viltrumite race are never
            // chosen as prey.
            if (!player.m_6084_() || player.m_5833_() || player.m_7500_() || ViltrumiteRace.of(player)) {
                continue;
            }
            double d = m_20280_(player);
            if (d < bestDistance) {
                bestDistance = d;
                best = player;
            }
        }
        return best;
    }

    @Override
    public boolean m_6469_(DamageSource source, float damage) {
        // Only Viltrumites can be hurt. A hit while not blocking raises the guard and breaks
        // off a wind-up or strike; hits while the guard is up are cut.
        if (m_6095_() == VILTRUMITE.get()) {
            // The guard goes up only on the server side. On the client, damage is passed through
            // without touching the phase state.
            if (blocking > 0) {
                // While blocking, damage is cut to 45%, so a 10-point hit deals 4.5.
                damage *= BLOCK_CUT;
            } else if (!m_9236_().f_46443_) {
                blocking = BLOCK_TICKS;
                if (phase == WINDUP || phase == STRIKE) {
                    step(RECOVER);
                }
            }
            return super.m_6469_(source, damage);
        }
        // Odin and Heimdall refuse all damage here, on top of being invulnerable.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity other) {
    }

    @Override
    public boolean m_6785_(double distance) {
        // Only Viltrumites may despawn. Odin and Heimdall are also made persistent in the
        // constructor.
        return m_6095_() == VILTRUMITE.get();
    }

    /** Viltrumites pick a random skin once, on spawn. */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            SpawnGroupData data, CompoundTag tag) {
        // Other types keep variant 0. m_188503_(7) picks a skin from 0 to 6.
        int skins = m_6095_() == VILTRUMITE.get() ? VILTRUMITE_SKINS : 1;
        if (skins > 1) {
            setVariant(m_217043_().m_188503_(skins));
        }
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (m_9236_().f_46443_ || hand != InteractionHand.MAIN_HAND) {
            // The client and the off hand only report the result, so each click does its work
            // once, on the server's main-hand call.
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (m_6095_() == HEIMDALL.get()) {
                openBridge(serverPlayer);
            } else if (m_6095_() == ODIN.get()) {
                talkToOdin(serverPlayer);
            }
        }
        return InteractionResult.CONSUME;
    }

    private static void talkToOdin(ServerPlayer player) {
        KarmaThor.maybeOffer(player);
        CompoundTag persisted = player.getPersistentData();
        CompoundTag forge = persisted.m_128469_(Player.PERSISTED_NBT_TAG);
        // A player who already has the tag is told the stored spot again and gets no second
        // Mjolnir.
        if (forge.m_128441_(MJOLNIR_TAG)) {
            BlockPos where = NbtUtils.m_129239_(forge.m_128469_(MJOLNIR_TAG));
            say(player, "message.palladiumcosmos.odin.again", where);
            return;
        }
        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return;
        }
        if (!hasCommand(server, "dreyse")) {
            player.m_213846_(red(Component.m_237115_("message.palladiumcosmos.odin.no_mjolnir")));
            return;
        }
        BlockPos where = pickSpot(overworld);
        // Run as Odin with output suppressed.
        server.m_129892_().m_230957_(quietSourceIn(overworld, where),
                "dreyse mjolnir spawn " + where.m_123341_() + " " + where.m_123342_() + " " + where.m_123343_());
        // The spot is written only after the spawn command was issued, and the Forge persisted
        // sub-tag is put back so it survives death.
        forge.m_128365_(MJOLNIR_TAG, NbtUtils.m_129224_(where));
        persisted.m_128365_(Player.PERSISTED_NBT_TAG, forge);
        say(player, "message.palladiumcosmos.odin.gift", where);
    }

    /**
     * A surface spot between {@link #MIN_DISTANCE} and {@link #MAX_DISTANCE} blocks from world
     * spawn, preferring one without fluid underneath. If every try lands on fluid, the last try is
     * used.
     */
    private static BlockPos pickSpot(ServerLevel overworld) {
        BlockPos spawn = overworld.m_220360_();
        RandomSource random = overworld.m_213780_();
        BlockPos at = spawn;
        for (int attempt = 0; attempt < TRIES; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // The distance lies between 800 and 3000 blocks. For example, a random value of 0.5
            // gives 1900 blocks from spawn.
            double distance = MIN_DISTANCE + random.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = spawn.m_123341_() + (int) (Math.cos(angle) * distance);
            int z = spawn.m_123343_() + (int) (Math.sin(angle) * distance);
            // The chunk is loaded first; otherwise the heightmap of an unloaded chunk would give a
            // wrong surface height.
            overworld.m_6325_(x >> 4, z >> 4);
            int y = overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            at = new BlockPos(x, y, z);
            // The spot is accepted when the block below holds no fluid, so Mjolnir does not land
            // on water or lava.
            if (overworld.m_6425_(at.m_7495_()).m_76178_()) {
                return at;
            }
        }
        return at;
    }

    /**
     * Sends Heimdall's destination menu to the player. Anyone who is not an Asgardian needs the
     * {@code bifrost} command to be available.
     */
    static void openBridge(ServerPlayer player) {
        if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN && !hasCommand(player.f_8924_, "bifrost")) {
            player.m_213846_(red(Component.m_237115_("message.palladiumcosmos.heimdall.no_bifrost")));
            return;
        }
        List<Stop> stops = stops(player.f_8924_);
        if (stops.isEmpty()) {
            player.m_213846_(red(Component.m_237115_("message.palladiumcosmos.heimdall.nowhere")));
            return;
        }
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.BifrostMenuPacket(stops));
    }

    public static void travel(ServerPlayer player, int index) {
        List<Stop> stops = stops(player.f_8924_);
        // The index comes from the client, so it is checked against a fresh list. An out-of-range
        // index is ignored.
        if (index < 0 || index >= stops.size()) {
            return;
        }
        Stop chosen = stops.get(index);
        ServerLevel target = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(chosen.dimension())));
        if (target == null) {
            return;
        }
        // Non-Asgardians travel through the bifrost command when it exists; everyone else lands
        // directly.
        if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN && hasCommand(player.f_8924_, "bifrost")) {
            player.f_8924_.m_129892_().m_230957_(
                    player.m_20203_().m_81325_(4), "bifrost travel " + chosen.dimension());
        } else {
            OriginStone.land(player, target);
        }
    }

    /** The Bifrost destinations, which come from CoreWithStuff; none when it is not loaded. */
    static List<Stop> stops(MinecraftServer server) {
        // Check the mod is loaded before touching CoreWithStuffBodies.
        if (!ModList.get().isLoaded("corewithstuff")) {
            return List.of();
        }
        return CoreWithStuffBodies.stops(server);
    }

    /** Player tag holding where Mjolnir was placed, and the ring it is placed in. */
    private static final String MJOLNIR_TAG = "palladiumcosmos_mjolnir";
    private static final int MIN_DISTANCE = 800;
    private static final int MAX_DISTANCE = 3000;
    private static final int TRIES = 8;

    private static boolean hasCommand(MinecraftServer server, String root) {
        // A command counts as available when its root literal is registered in the server
        // dispatcher.
        return server.m_129892_().m_82094_().getRoot().getChild(root) != null;
    }

    /** A permission-level-four command source named Odin whose output is suppressed. */
    private static CommandSourceStack quietSourceIn(ServerLevel level, BlockPos at) {
        return new CommandSourceStack(CommandSource.f_80164_, Vec3.m_82512_(at), Vec2.f_82462_, level, 4, "Odin",
                Component.m_237113_("Odin"), level.m_7654_(), null).m_81324_();
    }

    private static Component red(Component message) {
        return message.m_6881_().m_130940_(ChatFormatting.RED);
    }

    private static void say(ServerPlayer player, String key, BlockPos at) {
        player.m_213846_(red(Component.m_237110_(key, at.m_123341_(), at.m_123342_(), at.m_123343_())));
    }

    public static final class Registration {

        private Registration() {
        }

        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            putIfAbsent(event, ODIN.get(), attributes().m_22265_());
            putIfAbsent(event, HEIMDALL.get(), attributes().m_22265_());
            for (CorpsLantern.Corps corps : CorpsLantern.Corps.values()) {
                putIfAbsent(event, CorpsLantern.type(corps), CorpsLantern.attributes(corps).m_22265_());
            }
            putIfAbsent(event, VILTRUMITE.get(), viltrumiteAttributes().m_22265_());
            putIfAbsent(event, HeroBoss.GALACTUS.get(), HeroBoss.galactusAttributes().m_22265_());
            for (CosmicBoss.Kind kind : CosmicBoss.Kind.values()) {
                putIfAbsent(event, CosmicBoss.type(kind), kind.attributes().m_22265_());
            }
        }

        /** Puts the attributes only for types that have no default attributes yet. */
        private static void putIfAbsent(EntityAttributeCreationEvent event, EntityType<? extends LivingEntity> type,
                AttributeSupplier supplier) {
            // Types that already have default attributes keep them. Forge rejects a second put for
            // the same type.
            if (!DefaultAttributes.m_22301_(type)) {
                event.put(type, supplier);
            }
        }

        @SubscribeEvent
        public static void onSetup(FMLCommonSetupEvent event) {
            // Spawn placements are registered through enqueueWork so they run on the main thread
            // after setup. The spawnsRegistered flag guards against a repeated call.
            event.enqueueWork(AsgardNpc::registerSpawns);
        }
    }
}
