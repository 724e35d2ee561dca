// Stand-in for Minecraft's EntityHitResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray that hit an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    @Override
    public Type m_6662_() {
        return Type.ENTITY;
    }

    /** getEntity */
    public Entity m_82443_() {
        return entity;
    }
}
