// Stand-in for Minecraft's HitResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

/** Where a ray (a look, a shot) ended: on nothing, a block or an entity. */
public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getType */
    public abstract Type m_6662_();

    /** getLocation: the point the ray reached. */
    public Vec3 m_82450_() {
        return location;
    }

    public enum Type {
        MISS, BLOCK, ENTITY;
    }
}
