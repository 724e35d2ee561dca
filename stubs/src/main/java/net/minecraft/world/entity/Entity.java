// Stand-in for Minecraft's Entity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.entity.PartEntity;

/**
 * Anything that lives in a level: position (plus last tick's), motion, rotation, a unique id and
 * UUID, tags, Forge's persistent data, passengers and vehicle, a custom name, synched data and
 * whether (and why) it was removed. The level calls {@link #m_8119_()} once per tick.
 * Movement has no collision: {@link #m_6478_} just adds the offset to the position.
 */
public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean noGravity;
    private boolean invulnerable;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    /** Players this entity is currently "seen" by (in the same level, within tracking range). */
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    /** Position at the start of this tick (xo/yo/zo). */
    public double f_19854_, f_19855_, f_19856_;
    /** Position at the start of this tick, kept for movement (xOld/yOld/zOld). */
    public double f_19790_, f_19791_, f_19792_;
    /** Rotation at the start of this tick. */
    public float f_19859_, f_19860_;
    public float f_19789_;
    public boolean f_19794_;
    public int f_19797_;
    public boolean f_19850_;
    public boolean f_19862_;
    /** Set when the motion was changed from outside, so the client would be told. */
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
    }

    // ---- identity ----

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }

    /** Moves the entity into another level's bookkeeping (the levels add and drop it themselves). */
    public void setLevel(Level level) { this.level = level; }

    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return m_9236_().m_269111_(); }

    /** The name shown for the entity: its custom name, else its type's translated name. */
    public Component m_5446_() {
        if (customName != null) return customName;
        return type == null ? Component.m_237113_(getClass().getSimpleName()) : Component.m_237115_(type.m_20675_());
    }

    public void m_6593_(Component name) { this.customName = name; }

    /** The name scoreboards use: the UUID for entities, the name for players. */
    public String m_6302_() { return uuid.toString(); }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    /** Forge: data kept with the entity (players: copied on respawn under PlayerPersisted). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        @SuppressWarnings("unchecked") T data = (T) capabilities.get(capability);
        return data == null ? LazyOptional.empty() : LazyOptional.of(() -> data);
    }

    /** Gives the entity data of a capability kind (other-mod stand-ins call this). */
    public <T> void attachCapability(Capability<T> capability, T data) { capabilities.put(capability, data); }

    public boolean isMultipartEntity() { return false; }
    public PartEntity<?>[] getParts() { return null; }

    // ---- synched data and saving ----

    protected void m_8097_() { }

    /** Called by the synched data when a value changed. */
    public void m_7350_(EntityDataAccessor<?> key) { }

    protected void m_7378_(CompoundTag tag) { }
    protected void m_7380_(CompoundTag tag) { }

    /** Loads the entity's own saved fields from a tag. */
    public void m_20258_(CompoundTag tag) { m_7378_(tag); }

    // ---- position, rotation, motion ----

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public int m_146903_() { return (int) Math.floor(m_20185_()); }
    public int m_146904_() { return (int) Math.floor(m_20186_()); }
    public int m_146907_() { return (int) Math.floor(m_20189_()); }
    public BlockPos m_20183_() { return new BlockPos(m_146903_(), m_146904_(), m_146907_()); }

    /** Where the entity was at the given part of the last tick. */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partialTick,
                f_19855_ + (m_20186_() - f_19855_) * partialTick,
                f_19856_ + (m_20189_() - f_19856_) * partialTick);
    }

    /** setPos: moves the entity and its box. */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float halfWidth = m_20205_() / 2.0F;
        bb = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + m_20206_(), z + halfWidth);
    }

    /** moveTo: position and rotation, with last tick's position set to the same spot. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_19915_(yRot, xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** teleportTo within the same level. */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    /** lerpTo: the server position of a client copy; here taken at once. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    /** move: adds the offset to the position (no block collision in the stand-in). */
    public void m_6478_(MoverType type, Vec3 offset) {
        m_6034_(m_20185_() + offset.f_82479_, m_20186_() + offset.f_82480_, m_20189_() + offset.f_82481_);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_19915_(float yRot, float xRot) { m_146922_(yRot % 360.0F); m_146926_(xRot % 360.0F); }
    public float m_5675_(float partialTick) { return f_19859_ + (yRot - f_19859_) * partialTick; }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** Turns the entity (body and head) to look at a point. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        // Angles are not wrapped here, so yaw falls between -270 and 90 (atan2's -180 to 180, less
        // 90). Minecraft wraps both angles into -180 to 180 and also sets the head yaw; this stub
        // leaves the head yaw alone.
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public float m_20205_() { return type == null ? 0.0F : type.m_20678_(); }
    public float m_20206_() { return type == null ? 0.0F : type.m_20679_(); }
    public double m_20192_() { return m_20206_() * 0.85F; }
    public double m_20188_() { return m_20186_() + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { this.bb = box; }

    /** refreshDimensions: rebuilds the box for the current size (pose). */
    public void m_6210_() { m_6034_(m_20185_(), m_20186_(), m_20189_()); }

    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 point) { return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_); }
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- state flags ----

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** setSilent: sounds are not played anyway. */
    public void m_20340_(boolean silent) { }

    /** setGlowingTag: the outline is only drawn. */
    public void m_146915_(boolean glowing) { }

    /** setSecondsOnFire: fire is not simulated. */
    public void m_20254_(int seconds) { }

    /** isInWater: the block at the entity's feet is a liquid. */
    public boolean m_20069_() { return m_9236_().m_8055_(m_20183_()).isLiquid(); }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6109_() { return !m_9236_().f_46443_; }
    public double m_6048_() { return m_20206_() * 0.75; }

    /** Falls hurt nothing in the stand-in (there is no gravity). */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- life ----

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** remove: marks the entity removed (the level drops it), leaves vehicle and passengers. */
    public void m_142687_(RemovalReason reason) {
        // A second removal replaces the reason. Minecraft keeps the first one.
        removalReason = reason;
        m_20153_();
        m_8127_();
        for (ServerPlayer player : List.copyOf(seenBy)) m_6457_(player);
        seenBy.clear();
    }

    /**
     * Invulnerability here blocks every source. Minecraft still lets through sources tagged as
     * bypassing invulnerability, and creative players.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** A player right-clicked this entity. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- tick ----

    /** One tick: keeps last tick's position, follows the vehicle, counts its age, updates who sees it. */
    public void m_8119_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (vehicle != null) {
            if (vehicle.m_213877_()) m_8127_();
            else m_6034_(vehicle.m_20185_(), vehicle.m_20186_() + vehicle.m_6048_(), vehicle.m_20189_());
        }
        updateSeenBy();
        f_19797_++;
    }

    /**
     * Logged-in players in the same level within the type's tracking range start seeing it, the others
     * stop (none sees a removed one). Goes through the server's player list, not the level's entities.
     */
    private void updateSeenBy() {
        if (!(level instanceof ServerLevel serverLevel) || this instanceof Player || m_213877_()) return;
        double range = (type == null ? 5 : type.m_20681_()) * 16.0;
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            boolean near = player.m_9236_() == level && !player.m_213877_() && m_20280_(player) <= range * range;
            if (near && seenBy.add(player)) m_6452_(player);
            else if (!near && seenBy.remove(player)) m_6457_(player);
        }
    }

    /** startSeenByPlayer */
    public void m_6452_(ServerPlayer player) { }

    /** stopSeenByPlayer */
    public void m_6457_(ServerPlayer player) { }

    // ---- riding ----

    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity m_6688_() { return null; }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    /** startRiding: gets on the vehicle if it has room (or when forced). */
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Riding one of its own passengers is not refused here, so a ride loop can form. Minecraft
        // refuses that, and Forge posts a mount event that can cancel the ride; none is posted
        // here.
        if (vehicle == this.vehicle || vehicle == this || vehicle.m_213877_()) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        m_6034_(vehicle.m_20185_(), vehicle.m_20186_() + vehicle.m_6048_(), vehicle.m_20189_());
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
    }

    // ---- drops ----

    public ItemEntity m_19998_(Item item) { return m_19983_(new ItemStack(item)); }

    /** spawnAtLocation: drops the stack as an item entity where this entity stands. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(drop);
        return drop;
    }

    // ---- commands and messages ----

    /** The permission level the entity's commands run with. */
    public int m_8088_() { return 0; }

    public boolean m_20310_(int level) { return m_8088_() >= level; }

    /** sendSystemMessage: plain entities ignore messages. */
    public void m_213846_(Component message) { }

    /** A command source standing for this entity: its position, level and permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(xRot, yRot),
                m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null, m_8088_(),
                m_5446_().getString(), m_5446_(), m_9236_().m_7654_(), this);
    }

    /** Why an entity was removed. */
    public enum RemovalReason {
        /**
         * Minecraft also has UNLOADED_TO_CHUNK and UNLOADED_WITH_PLAYER, which this stub lacks.
         */
        KILLED, DISCARDED, CHANGED_DIMENSION
    }
}
