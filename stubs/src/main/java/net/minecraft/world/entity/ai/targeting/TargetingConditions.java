// Stand-in for Minecraft's TargetingConditions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Which entities a mob may pick as a target: alive, not a spectator or creative player (combat),
 * within range (when one is set) and, unless ignored, in line of sight.
 */
public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;

    private TargetingConditions() {
    }

    /** forCombat */
    public static TargetingConditions m_148352_() { return new TargetingConditions(); }

    /** range */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** ignoreLineOfSight */
    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** test: whether the looker (may be null) may target the target. */
    public boolean m_26885_(LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.m_6084_() || target.m_5833_()) return false;
        if (target instanceof Player player && player.m_7500_()) return false;
        if (looker == null) return true;
        // Minecraft scales range by target visibility, at least 2 blocks; this does not.
        if (range >= 0.0 && looker.m_20280_(target) > range * range) return false;
        return !checkLineOfSight || looker.m_142582_(target);
    }
}
