// Stand-in for Minecraft's ProjectileUtil: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests against entities. */
public class ProjectileUtil {

    /**
     * getEntityHitResult: of the entities in the box that pass the filter, the one whose bounding
     * box the segment from {@code start} to {@code end} enters first (within {@code maxDistanceSqr}),
     * or null.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter,
                                           double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hit = null;
        Vec3 hitAt = null;
        for (Entity entity : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            // A fixed 0.3 margin here, unlike the game, which pads each box by the entity's pick
            // radius.
            Vec3 at = entity.m_20191_().m_82400_(0.3).m_82371_(start, end).orElse(null);
            if (at == null) continue;
            double distance = start.m_82557_(at);
            if (distance < best) {
                best = distance;
                hit = entity;
                hitAt = at;
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hitAt);
    }
}
