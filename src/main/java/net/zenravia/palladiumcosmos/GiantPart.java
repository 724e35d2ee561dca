package net.zenravia.palladiumcosmos;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

/**
 * A hittable body part of a scaled-up player. While the player is large enough the part's
 * bounding box covers the matching piece of the model; hits on it are forwarded to the player.
 * Otherwise the part sits on the owner with a box far below the world, so it can't be hit.
 */
public class GiantPart extends PartEntity<Player> {
    /**
     * Horizontal offset of the part in model pixels, applied along the owner's body yaw; all parts
     * created here use 0, so they stay centred on the owner.
     */
    private final float side;
    private final float centerY;
    private final float width;
    private final float height;
    private boolean active;

    /**
     * Zero-size box 10000 blocks below the origin, far out of reach of any hit or ray, used to
     * park inactive parts.
     */
    private static final AABB NOWHERE = new AABB(0, -10000, 0, 0, -10000, 0);

    private GiantPart(Player owner, float side, float centerY, float width, float height) {
        super(owner);
        this.side = side;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        // Set on every part before its first update; this flag's meaning is not spelled out here.
        this.f_19794_ = true;
        // start hidden until the first update
        m_20011_(NOWHERE);
    }

    /**
     * Order is head, torso, legs; update() treats all parts alike, so the order only matters to
     * callers that index the array.
     */
    public static GiantPart[] create(Player owner) {
        return new GiantPart[]{
                new GiantPart(owner, 0f, 28f, 8f, 8f),   // head (Y=28 px)
                new GiantPart(owner, 0f, 18f, 8f, 12f),  // torso (Y=18 px)
                new GiantPart(owner, 0f, 6f, 8f, 12f)    // legs (Y=6 px)
        };
    }

    /**
     * Places the parts around the owner according to its eye-height scale. Parts are only active
     * when the owner is clearly scaled up (more than 3x, and well beyond its hitbox height), not a
     * spectator, and standing or crouching.
     */
    public static void update(Player owner, GiantPart[] parts) {
        // Owners without parts pass null; nothing to place.
        if (parts == null) return;
        boolean crouch = owner.m_20089_() == Pose.CROUCHING;
        // Eye height divided by the vanilla eye height for the pose gives the scale, e.g. an eye
        // height of 8.1 while standing is 8.1 / 1.62 = 5x.
        double factor = owner.m_20192_() / (crouch ? 1.27 : 1.62);
        // Same ratio from the hitbox height; if the hitbox grew with the model it already covers
        // it and the parts are not needed.
        double heightFactor = owner.m_20206_() / (crouch ? 1.5 : 1.8);
        // Active only above 3x and at more than 1.5 times the hitbox scale, e.g. a 5x model over a
        // 1.8 hitbox (1x) qualifies, over a 9.0 hitbox (5x) does not.
        boolean on = factor > 3.0 && factor > (heightFactor * 1.5) && !owner.m_5833_()
                && (owner.m_20089_() == Pose.STANDING || crouch);
        // size of one model pixel at the current scale
        double s = factor / 16.0;
        // Body yaw in radians, the base for the sideways offset.
        double yaw = Math.toRadians(owner.f_20883_);
        for (GiantPart part : parts) {
            // Previous position, read before moving so an active part can interpolate from it.
            double oldX = part.m_20185_(), oldY = part.m_20186_(), oldZ = part.m_20189_();
            boolean wasActive = part.active;
            part.active = on;
            if (!on) {
                // Inactive parts follow the owner and copy the position into the old fields so
                // nothing interpolates when they reappear.
                part.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                part.setOld(part.m_20185_(), part.m_20186_(), part.m_20189_());
                part.m_20011_(NOWHERE);
            } else {
                double px = owner.m_20185_() + Math.cos(yaw) * part.side * s;
                double pz = owner.m_20189_() + Math.sin(yaw) * part.side * s;
                // centre of the part above the feet, lowered a bit while crouching
                double py = owner.m_20186_() + part.centerY * s * (crouch ? 0.85 : 1.0);
                double halfW = part.width * s / 2.0;
                double halfH = part.height * s / 2.0;
                // Entity position is the bottom centre of the box, hence the centre minus half the
                // height.
                part.m_6034_(px, py - halfH, pz);
                // interpolate from the previous position; snap when just activated
                if (wasActive) part.setOld(oldX, oldY, oldZ);
                else part.setOld(part.m_20185_(), part.m_20186_(), part.m_20189_());
                // Box spans width in X and Z and height in Y around the centre; set after the
                // position so the box is not recomputed from it.
                part.m_20011_(new AABB(px - halfW, py - halfH, pz - halfW, px + halfW, py + halfH, pz + halfW));
            }
        }
    }

    /**
     * Writes both previous-position field sets, used for interpolation and movement, to the same
     * value.
     */
    private void setOld(double x, double y, double z) {
        f_19790_ = x; f_19854_ = x;
        f_19791_ = y; f_19855_ = y;
        f_19792_ = z; f_19856_ = z;
    }

    /**
     * Only active parts can be picked or hit.
     */
    @Override public boolean m_6087_() { return active; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The owner cannot hit its own parts, and inactive or invulnerable parts absorb nothing.
        if (!active || source.m_7639_() == getParent() || m_6673_(source)) return false;
        // the damage goes to the owning player
        return getParent().m_6469_(source, amount);
    }

    /**
     * Counts as the same entity as its owner, so the owner is not treated as a separate target of
     * its own parts.
     */
    @Override public boolean m_7306_(Entity entity) { return this == entity || getParent() == entity; }

    /**
     * Parts are never saved with the level.
     */
    @Override public boolean m_142391_() { return false; }

    /**
     * Parts have no spawn packet of their own; calling this always throws.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { throw new UnsupportedOperationException(); }

    /**
     * No synced data, and nothing read from or written to NBT.
     */
    @Override protected void m_8097_() {}

    @Override protected void m_7378_(CompoundTag nbt) {}

    @Override protected void m_7380_(CompoundTag nbt) {}
}
