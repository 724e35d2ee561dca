// Stand-in for Minecraft's LookAtPlayerGoal: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/** Looks at the nearest entity of a kind (usually players) within range, for 2 to 4 seconds at a time. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends Entity> lookAtType;
    private final float range;
    private Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends Entity> lookAtType, float range) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.range = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Scans on every call: unlike Minecraft, this stub has no random start chance and never
        // prefers the mob's current attack target.
        lookAt = null;
        double best = range * (double) range;
        AABB area = mob.m_20191_().m_82377_(range, 3.0, range);
        for (Entity entity : mob.m_9236_().m_6443_(lookAtType, area, e -> e != mob && e.m_6084_() && !e.m_5833_())) {
            double distance = mob.m_20280_(entity);
            if (distance <= best) {
                best = distance;
                lookAt = entity;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && lookTime > 0 && mob.m_20280_(lookAt) <= range * (double) range;
    }

    @Override
    public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24950_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_(), 10.0F, 40.0F);
        lookTime--;
    }
}
