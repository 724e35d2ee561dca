// Stand-in for Minecraft's Explosion: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An explosion. Plain: it breaks no blocks (the mod only explodes with
 * {@code ExplosionInteraction.NONE}) and hurts the entities within twice its radius, more the
 * nearer they are, with an explosion damage source caused by its source entity. Walls do not
 * shelter anyone.
 */
public class Explosion {
    private static final DamageType EXPLOSION = new DamageType("explosion", DamageTypeTags.f_268415_);

    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    /** Hurts the entities in reach (found through Level.getEntities, leaving out the source). */
    void explode() {
        double reach = radius * 2.0;
        AABB area = new AABB(center, center).m_82400_(reach);
        DamageSource damage = new DamageSource(EXPLOSION, source);
        for (Entity entity : level.m_6249_(source, area, entity -> !entity.m_5833_())) {
            double distance = Math.sqrt(entity.m_20238_(center)) / reach;
            if (distance > 1.0) {
                continue;
            }
            double impact = 1.0 - distance;
            // No one is pushed here, unlike the game, which also knocks entities away from the
            // centre.
            entity.m_6469_(damage, (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
        }
    }
}
