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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** A rideable ship, flown by its pilot's view and movement input. */
public class Starship extends Entity {

    /** Ticks an arrival ship keeps trying to seat its pilot. */
    private static final int CLAIM_TICKS = 100;

    /**
     * Fraction of the remaining yaw and pitch gap closed each tick: with the pilot 90 degrees off,
     * the ship turns about 19.8 degrees this tick.
     */
    private static final float TURN = 0.22F;
    /**
     * The ship's target pitch is the pilot's pitch times this, so looking 60 degrees down aims the
     * ship 45 degrees down.
     */
    private static final float PITCH_FOLLOW = 0.75F;
    /**
     * Degrees of bank per degree of yaw change in a tick, limited to BANK_MAX either way.
     */
    private static final float BANK_PER_DEGREE = 3.0F;
    private static final float BANK_MAX = 45.0F;
    /**
     * Velocity added per tick along the wish direction, before HYPER; space gets more push, a
     * higher top speed and less drag than ground levels.
     */
    private static final double PUSH_GROUND = 0.18;
    private static final double PUSH_SPACE = 0.35;
    private static final double TOP_GROUND = 1.8;
    private static final double TOP_SPACE = 4.5;
    /**
     * Velocity is multiplied by this every tick; at 0.92, about 43 percent of speed is left after
     * 10 ticks with no thrust.
     */
    private static final double DRAG_GROUND = 0.92;
    private static final double DRAG_SPACE = 0.97;
    /** Multiplier applied to thrust while the engine is held open. */
    private static final double HYPER = 3.0;

    /** The engine: held open to go hyper. */
    private static final EntityDataAccessor<Boolean> BOOST = SynchedEntityData.m_135353_(Starship.class,
            EntityDataSerializers.f_135035_);

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "palladiumcosmos");

    public static final RegistryObject<EntityType<Starship>> TYPE = ENTITIES.register("starship",
            () -> EntityType.Builder.<Starship>m_20704_(Starship::new, MobCategory.MISC)
                    .m_20699_(4.0F, 1.6F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("starship"));

    /** Smoothed bank angle and its value on the previous tick. */
    public float bank;
    /**
     * Kept so rendering can blend between this tick's bank and the last one.
     */
    public float bankO;

    /** A player this ship should seat once they arrive (see {@link #ascend}). */
    private UUID pendingPilot;
    /**
     * Ticks left for claimPilot; only meaningful while pendingPilot is set.
     */
    private int pendingTicks;

    /**
     * Target pose and remaining steps for client interpolation, set by m_6453_.
     */
    private double lerpX, lerpY, lerpZ, lerpYaw, lerpPitch;
    private int lerpSteps;

    public Starship(EntityType<?> type, Level level) {
        super(type, level);
        // Stays set from construction on.
        this.f_19850_ = true;
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BOOST, false);
    }

    /** Whether the engine is open. */
    public boolean boosting() {
        return this.f_19804_.m_135370_(BOOST);
    }

    public void setBoosting(boolean open) {
        this.f_19804_.m_135381_(BOOST, open);
    }

    /** The ship saves no data. */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public boolean m_6087_() {
        // Selectable only while the ship has not been removed.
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
        return true;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // At most two riders: with one already seated, a second may board.
        return this.m_20197_().size() < 2; // pilot + one
    }

    @Override
    public double m_6048_() {
        return 1.0;
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // Only a player in the first passenger slot counts as the controlling pilot; any other
        // first rider leaves the ship unpiloted.
        return this.m_146895_() instanceof Player p ? p : null;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Crouching players are passed through, so the interaction goes elsewhere.
        if (player.m_36341_()) {
            return InteractionResult.PASS;
        }
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Only the server mounts; the client reports success so the hand still swings.
        return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // On the client, or once already removed, the hit is absorbed without doing anything.
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return true;
        }
        if (source.m_7639_() instanceof Player player) {
            // The ship drops its block item only for players outside creative mode; damage from
            // anything other than a player is ignored.
            if (!player.m_150110_().f_35937_) {
                this.m_19998_(ModBlocks.STARSHIP.get());
            }
            this.m_146870_();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6109_() {
        return false;
    }

    /** Whether this side simulates flight: only the server does. */
    private boolean flies(@Nullable Player pilot) {
        // The pilot argument is not consulted; this only checks the side.
        return !this.m_9236_().f_46443_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Seating happens before the pilot is read, so a claimed pilot can steer on that same
            // tick.
            claimPilot();
        }
        // The yaw before turning, used below to derive the bank from this tick's yaw change.
        float y0 = this.m_146908_();
        Player pilot = this.m_6688_() instanceof Player p ? p : null;

        if (flies(pilot)) {
            // Input is ignored while the pilot is warping, but the ship keeps drifting and
            // slowing.
            if (pilot != null && !CosmicMap.isWarping(pilot)) {
                turnTowards(pilot);
                steer(pilot);
            }
            // No gravity: the ship moves only by its own velocity.
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(drag()));
        } else {
            // Client side: interpolate toward the server's synced position.
            tickLerp();
        }

        this.bankO = this.bank;
        // Bank into the turn in proportion to how far the ship yawed this tick.
        float targetBank = Mth.m_14036_(-Mth.m_14177_(this.m_146908_() - y0) * BANK_PER_DEGREE, -BANK_MAX, BANK_MAX);
        // Each tick the bank closes 18 percent of the gap to its target.
        this.bank += (targetBank - this.bank) * 0.18F;
    }

    /** Eases the ship's yaw and pitch toward the pilot's view. */
    private void turnTowards(Player pilot) {
        this.m_146922_(this.m_146908_() + Mth.m_14177_(pilot.m_146908_() - this.m_146908_()) * TURN);
        this.m_146926_(this.m_146909_() + Mth.m_14177_(pilot.m_146909_() * PITCH_FOLLOW - this.m_146909_()) * TURN);
    }

    /** Thrust along the pilot's view: forward/back and strafe, multiplied while boosting. */
    private void steer(Player pilot) {
        // The level is checked each tick, so the ship switches between space and ground handling
        // right after a dimension change.
        boolean space = SpaceTravel.isSpace(this.m_9236_().m_46472_().m_135782_());
        double gain = boosting() ? HYPER : 1.0;
        double push = (space ? PUSH_SPACE : PUSH_GROUND) * gain;
        double top = (space ? TOP_SPACE : TOP_GROUND) * gain;

        Vec3 look = pilot.m_20154_();
        Vec3 wish = Vec3.f_82478_;
        // Forward input moves along the full 3D look vector, so looking up climbs.
        if (pilot.f_20902_ != 0.0F) {
            wish = wish.m_82549_(look.m_82490_(pilot.f_20902_));
        }
        if (pilot.f_20900_ != 0.0F) {
            // The look vector turned a quarter on the horizontal plane; it is zero when looking
            // straight up or down, so strafing is skipped then.
            Vec3 side = new Vec3(look.f_82481_, 0.0, -look.f_82479_); // horizontal left
            if (side.m_82556_() > 1.0E-4) {
                wish = wish.m_82549_(side.m_82541_().m_82490_(pilot.f_20900_));
            }
        }
        // With no input, no thrust is added; drag still slows the ship.
        if (wish.m_82556_() < 1.0E-4) {
            return;
        }
        Vec3 v = this.m_20184_().m_82549_(wish.m_82541_().m_82490_(push));
        // Caps speed, not thrust: on the ground with the engine open, the cap is 1.8 times 3 = 5.4
        // blocks per tick.
        if (v.m_82556_() > top * top) {
            v = v.m_82541_().m_82490_(top);
        }
        this.m_20256_(v);
    }

    private double drag() {
        return SpaceTravel.isSpace(this.m_9236_().m_46472_().m_135782_()) ? DRAG_SPACE : DRAG_GROUND;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int interpolationSteps, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYaw = yRot;
        this.lerpPitch = xRot;
        // At least one step, so tickLerp never divides by zero and always reaches the target.
        this.lerpSteps = Math.max(1, interpolationSteps);
    }

    private void tickLerp() {
        if (this.lerpSteps <= 0) {
            return;
        }
        // Each step covers 1/lerpSteps of the remaining gap, so the last step lands exactly on the
        // target.
        double x = this.m_20185_() + (this.lerpX - this.m_20185_()) / this.lerpSteps;
        double y = this.m_20186_() + (this.lerpY - this.m_20186_()) / this.lerpSteps;
        double z = this.m_20189_() + (this.lerpZ - this.m_20189_()) / this.lerpSteps;
        // Yaw takes the shortest way round, but pitch is interpolated directly.
        float yaw = this.m_146908_() + (float) Mth.m_14175_(this.lerpYaw - this.m_146908_()) / this.lerpSteps;
        float pitch = this.m_146909_() + (float) (this.lerpPitch - this.m_146909_()) / this.lerpSteps;
        this.lerpSteps--;
        this.m_6034_(x, y, z);
        this.m_19915_(yaw, pitch);
    }

    /**
     * Moves this ship and its riders into the space dimension: a new ship is
     * spawned at the exit, the riders are dismounted and teleported there, and
     * this ship is removed. The first player rider is seated in the new ship by
     * {@link #claimPilot}.
     */
    boolean ascend() {
        ServerLevel from = (ServerLevel) this.m_9236_();
        if (SpaceTravel.isSpace(from.m_46472_().m_135782_())) {
            return false; // nowhere further up
        }
        // Fails with no exit, an unloaded target level, or a target equal to the current level.
        var exit = SpaceTravel.spaceExit(from);
        ServerLevel space = exit == null ? null : from.m_7654_().m_129880_(exit.dimension());
        if (space == null || space == from) {
            return false;
        }
        // A copy, since dismounting below empties the live passenger list.
        List<Entity> riders = List.copyOf(this.m_20197_());
        Vec3 spot = exit.position();

        // Spawn the arrival ship first and tell it which player to seat.
        Starship arrival = TYPE.get().m_20615_(space);
        if (arrival == null) {
            return false;
        }
        arrival.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, this.m_146908_(), 0.0F);
        for (Entity rider : riders) {
            if (rider instanceof ServerPlayer player) {
                // Only the first player rider becomes the pending pilot; any other player rider is
                // only teleported.
                arrival.pendingPilot = player.m_20148_();
                arrival.pendingTicks = CLAIM_TICKS;
                break;
            }
        }
        // Added before the riders arrive, so claimPilot can seat the pilot as soon as they are in
        // that level.
        space.m_7967_(arrival);

        // Riders must be off the ship before teleporting, or the mount would come with them across
        // levels.
        this.m_20153_(); // dismount everyone before teleporting
        for (Entity rider : riders) {
            if (rider instanceof ServerPlayer player) {
                player.m_8999_(space, spot.f_82479_, spot.f_82480_, spot.f_82481_, this.m_146908_(), 0.0F);
            }
        }
        // Removed only after the riders leave, so they are not dropped where the old ship was.
        this.m_146870_();
        space.m_6263_(null, spot.f_82479_, spot.f_82480_, spot.f_82481_,
                SoundEvents.f_11932_, SoundSource.PLAYERS, 2.0F, 0.7F);
        return true;
    }

    /**
     * Seats the pending pilot in this ship (server side), teleporting them onto
     * it each tick until they ride it or the claim window runs out.
     */
    private void claimPilot() {
        if (this.pendingPilot == null) {
            return;
        }
        // The counter ticks down even while the player has not arrived; after CLAIM_TICKS, about 5
        // seconds, the claim is dropped.
        if (--this.pendingTicks <= 0) {
            this.pendingPilot = null;
            return;
        }
        Player pilot = this.m_9236_().m_46003_(this.pendingPilot);
        if (pilot == null) {
            return; // not in this level yet; try again next tick
        }
        if (pilot.m_20202_() == this) {
            this.pendingPilot = null;
            return;
        }
        if (pilot instanceof ServerPlayer sp) {
            // Pull the player onto the ship before trying to mount.
            sp.m_8999_((ServerLevel) this.m_9236_(), this.m_20185_(), this.m_20186_(),
                    this.m_20189_(), this.m_146908_(), sp.m_146909_());
        }
        // Forced mount; on failure the claim stays, and next tick the player is teleported again
        // and another try is made.
        if (pilot.m_7998_(this, true)) {
            this.pendingPilot = null;
        }
    }

    /** Item that places a starship where it is used; consumed outside creative mode. */
    public static class Kit extends Item {
        public Kit(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            if (!level.f_46443_) {
                // The ship goes into the block next to the clicked face, centred in that block.
                BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
                deploy(level, Vec3.m_82512_(at), context.m_8125_().m_122435_(), context.m_43723_(), context.m_43722_());
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (!level.f_46443_) {
                // In the air: 4 blocks along the look direction and 1 block up.
                Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(4.0)).m_82520_(0.0, 1.0, 0.0);
                deploy(level, at, player.m_146908_(), player, stack);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        private static void deploy(Level level, Vec3 at, float yaw, @Nullable Player player, ItemStack stack) {
            Starship ship = TYPE.get().m_20615_(level);
            if (ship == null) {
                return;
            }
            ship.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0F);
            level.m_7967_(ship);
            // With no player, the stack is always used up.
            if (player == null || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }
}
