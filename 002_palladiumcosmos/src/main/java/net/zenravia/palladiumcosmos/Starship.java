package net.zenravia.palladiumcosmos;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A rideable spacecraft for up to two riders. The server flies it from the
 * pilot's look direction and movement input; it can ascend to the current
 * dimension's space exit. Placed with a {@link Kit}.
 */
public class Starship extends Entity {
    /**
     * Number of ticks, about five seconds, that a freshly arrived ship keeps trying to seat its
     * pilot.
     */
    private static final int CLAIM_TICKS = 100;

    // --- flight constants -----------------------------------------------------
    // turn rate, and how fast the hull banks
    private static final float TURN = 0.22f;
    /**
     * The ship aims at three quarters of the pilot's pitch, so it climbs and dives less steeply
     * than the player looks.
     */
    private static final float PITCH_FOLLOW = 0.75f;
    /**
     * A yaw change of 5 degrees in one tick gives a 15 degree bank target, clamped to BANK_MAX.
     */
    private static final float BANK_PER_DEGREE = 3.0f;
    private static final float BANK_MAX = 45.0f;
    // acceleration per tick, top speed and drag, by medium
    private static final double PUSH_GROUND = 0.18;
    private static final double PUSH_SPACE = 0.35;
    private static final double TOP_GROUND = 1.8;
    /**
     * Boosting triples both: in space up to 13.5 blocks per tick.
     */
    private static final double TOP_SPACE = 4.5;
    /**
     * Drag is applied per tick; 0.92 halves speed in about 8 ticks, 0.97 in about 23.
     */
    private static final double DRAG_GROUND = 0.92;
    private static final double DRAG_SPACE = 0.97;
    // multiplier on acceleration and top speed while boosting
    private static final double HYPER = 3.0;

    private static final EntityDataAccessor<Boolean> BOOST =
            SynchedEntityData.m_135353_(Starship.class, EntityDataSerializers.f_135035_);

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");

    public static final RegistryObject<EntityType<Starship>> TYPE = ENTITIES.register(
            "starship",
            () -> EntityType.Builder.<Starship>m_20704_(Starship::new, MobCategory.MISC)
                    .m_20699_(4.0f, 1.6f).m_20702_(12).m_20717_(1)
                    .m_20712_("starship"));

    /** Visual roll angle, eased toward the yaw change, for the renderer. */
    public float bank;
    public float bankO;

    // player to seat on this ship after it arrived from another dimension
    private UUID pendingPilot;
    private int pendingTicks;

    // network smoothing
    private double lerpX, lerpY, lerpZ, lerpYaw, lerpPitch;
    private int lerpSteps;

    public Starship(EntityType<?> type, Level level) {
        super((EntityType<? extends Starship>) type, level);
        // Set in the constructor so the ship blocks other entities from the start.
        this.f_19850_ = true;
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(BOOST, false);
    }

    public boolean boosting() {
        return f_19804_.m_135370_(BOOST);
    }

    public void setBoosting(boolean value) {
        f_19804_.m_135381_(BOOST, value);
    }

    /**
     * Nothing is saved, so a reloaded ship loses any pending pilot and boost state.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public boolean m_6087_() {
        // Pickable only while alive, so a removed ship cannot be hit or clicked.
        return !m_213877_();
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true; // no gravity
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // at most two riders
        return m_20197_().size() < 2;
    }

    @Override
    public double m_6048_() {
        return 1.0;
    }

    @Nullable
    @Override
    public LivingEntity m_6688_() {
        // Only a Player in the first seat controls the ship; any other first rider leaves it
        // unpiloted.
        return m_146895_() instanceof Player player ? player : null;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_36341_()) return InteractionResult.PASS;
        // The client reports success without mounting; the server performs the actual ride.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning true on the client or for a removed ship consumes the hit without effects.
        if (m_9236_().f_46443_ || m_213877_()) return true;
        // Damage not caused by a player leaves the ship intact.
        if (!(source.m_7639_() instanceof Player player)) return false;
        // Non-creative players get the starship item back as a drop.
        if (!player.m_150110_().f_35937_) m_19998_((ItemLike) ModBlocks.STARSHIP.get());
        m_146870_();
        return true;
    }

    @Override
    public boolean m_6109_() {
        // Returning false keeps the client from running movement for the ship, leaving all of it
        // to the server and lerp.
        return false;
    }

    // --- flight model ------------------------------------------------------------

    /** The server runs the flight model; clients interpolate. */
    private boolean flies(Player pilot) {
        return !m_9236_().f_46443_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The pending pilot is claimed before flight so the re-seated pilot can steer on that same
        // tick.
        if (!m_9236_().f_46443_) claimPilot();
        Player pilot = m_6688_() instanceof Player p ? p : null;
        float before = m_146908_();
        if (flies(pilot)) {
            // While the pilot is warping through the cosmic map, the ship coasts on its current
            // velocity with drag.
            if (pilot != null && !CosmicMap.isWarping(pilot)) {
                turnTowards(pilot);
                steer(pilot);
            }
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82490_(drag()));
        } else {
            tickLerp();
        }
        bankO = bank;
        // The bank target opposes the yaw change: turning right gives a negative roll, and a
        // straight course returns it toward zero.
        float target = Mth.m_14036_(-Mth.m_14177_(m_146908_() - before) * BANK_PER_DEGREE,
                -BANK_MAX, BANK_MAX);
        // Eases 18 percent of the remaining gap each tick.
        bank += (target - bank) * 0.18f;
    }

    private void turnTowards(Player pilot) {
        m_146922_(m_146908_() + Mth.m_14177_(pilot.m_146908_() - m_146908_()) * TURN);
        m_146926_(m_146909_() + Mth.m_14177_(pilot.m_146909_() * PITCH_FOLLOW - m_146909_()) * TURN);
    }

    private void steer(Player pilot) {
        boolean space = SpaceTravel.isSpace(m_9236_().m_46472_().m_135782_());
        double gain = boosting() ? HYPER : 1.0;
        double push = (space ? PUSH_SPACE : PUSH_GROUND) * gain;
        double top = (space ? TOP_SPACE : TOP_GROUND) * gain;
        Vec3 look = pilot.m_20154_();
        Vec3 wish = Vec3.f_82478_;
        if (pilot.f_20902_ != 0) wish = wish.m_82549_(look.m_82490_(pilot.f_20902_));
        if (pilot.f_20900_ != 0) {
            // Perpendicular to the look direction in the horizontal plane; it vanishes when
            // looking straight up or down, hence the length check.
            Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_);
            if (side.m_82556_() > 1.0E-4) {
                wish = wish.m_82549_(side.m_82541_().m_82490_(pilot.f_20900_));
            }
        }
        // No input leaves velocity untouched so drag alone slows the ship.
        if (wish.m_82556_() < 1.0E-4) return;
        // Input direction is normalised, so forward plus sideways is no faster than forward alone.
        Vec3 speed = m_20184_().m_82549_(wish.m_82541_().m_82490_(push));
        // Compares squared lengths to avoid a square root; only the over-limit case is rescaled.
        if (speed.m_82556_() > top * top) speed = speed.m_82541_().m_82490_(top);
        m_20256_(speed);
    }

    private double drag() {
        return SpaceTravel.isSpace(m_9236_().m_46472_().m_135782_()) ? DRAG_SPACE : DRAG_GROUND;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch,
                        int steps, boolean teleport) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYaw = yaw;
        lerpPitch = pitch;
        // At least one step, so the next tickLerp never divides by zero.
        lerpSteps = Math.max(1, steps);
    }

    private void tickLerp() {
        if (lerpSteps <= 0) return;
        double x = m_20185_() + (lerpX - m_20185_()) / lerpSteps;
        double y = m_20186_() + (lerpY - m_20186_()) / lerpSteps;
        double z = m_20189_() + (lerpZ - m_20189_()) / lerpSteps;
        // Yaw is wrapped so interpolation takes the short way round; pitch is not wrapped.
        float yaw = m_146908_() + (float) Mth.m_14175_(lerpYaw - m_146908_()) / lerpSteps;
        float pitch = m_146909_() + (float) (lerpPitch - m_146909_()) / lerpSteps;
        lerpSteps--;
        m_6034_(x, y, z);
        m_19915_(yaw, pitch);
    }

    // --- the hyperdrive ------------------------------------------------------

    /**
     * Moves the ship and its player riders to this dimension's space exit,
     * replacing it with a new ship there; the first player rider is re-seated
     * via pendingPilot. Returns false if already in space or there is no exit.
     */
    boolean ascend() {
        ServerLevel level = (ServerLevel) m_9236_();
        // A ship already in space cannot ascend further.
        if (SpaceTravel.isSpace(level.m_46472_().m_135782_())) return false;

        SpaceTravel.Exit exit = SpaceTravel.spaceExit(level);
        ServerLevel target = exit == null ? null
                : level.m_7654_().m_129880_(exit.dimension());
        // An exit into the same level is refused, since the ship is rebuilt rather than moved.
        if (target == null || target == level) return false;

        // Copied because dismounting below empties the live passenger list.
        List<Entity> riders = List.copyOf(m_20197_());
        Vec3 to = exit.position();
        Starship arrival = TYPE.get().m_20615_(target);
        if (arrival == null) return false;
        arrival.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, m_146908_(), 0f);
        for (Entity result : riders) {
            if (result instanceof ServerPlayer player) {
                // Only the first player rider becomes the pending pilot; later riders arrive
                // unseated.
                arrival.pendingPilot = player.m_20148_();
                arrival.pendingTicks = CLAIM_TICKS;
                break;
            }
        }
        // The new ship is added before riders teleport so it exists when they arrive.
        target.m_7967_(arrival);
        m_20153_(); // off the old seats before the cross-dimension move
        for (Entity result : riders) {
            if (result instanceof ServerPlayer player) {
                player.m_8999_(target, to.f_82479_, to.f_82480_, to.f_82481_,
                        m_146908_(), 0f);
            }
        }
        // The old ship is discarded after the riders leave it, so no item is dropped.
        m_146870_();
        target.m_6263_(null, to.f_82479_, to.f_82480_, to.f_82481_,
                SoundEvents.f_11932_, SoundSource.PLAYERS, 2f, 0.7f);
        return true;
    }

    // retries seating the pending pilot until it succeeds or CLAIM_TICKS run out
    private void claimPilot() {
        if (pendingPilot == null) return;
        // Counts down before the lookup, so a pilot who never shows is dropped after CLAIM_TICKS
        // calls.
        if (--pendingTicks <= 0) {
            pendingPilot = null;
            return;
        }
        // Looks the player up by UUID only in this ship's level; a player still elsewhere keeps
        // the retry going.
        Player player = m_9236_().m_46003_(pendingPilot);
        if (player == null) return;
        if (player.m_20202_() == this) {
            pendingPilot = null;
            return;
        }
        // pull the player to the ship before mounting
        if (player instanceof ServerPlayer sp) {
            sp.m_8999_((ServerLevel) m_9236_(), m_20185_(), m_20186_(), m_20189_(),
                    m_146908_(), sp.m_146909_());
        }
        // Forced mounting; on failure the next tick retries.
        if (player.m_7998_(this, true)) pendingPilot = null;
    }

    public static class Kit extends Item {
        public Kit(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            if (!level.f_46443_) {
                // Spawns in the block adjacent to the clicked face, centred in that block.
                BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
                deploy(level, Vec3.m_82512_(pos), context.m_8125_().m_122435_(),
                        context.m_43723_(), context.m_43722_());
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                          InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (!level.f_46443_) {
                // Four blocks along the look direction and one block up.
                Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(4)).m_82520_(0, 1, 0);
                deploy(level, at, player.m_146908_(), player, stack);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        private static void deploy(Level level, Vec3 at, float yaw,
                                   @Nullable Player player, ItemStack stack) {
            Starship ship = TYPE.get().m_20615_(level);
            // If the entity cannot be created, nothing is placed and the item is kept.
            if (ship == null) return;
            ship.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0f);
            level.m_7967_(ship);
            // A null player, such as a dispenser-like use, always consumes one item; creative
            // players keep it.
            if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        }
    }
}
