// Stand-in for Minecraft's Goal: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * One thing a mob may do. The {@link GoalSelector} starts it when {@link #m_8036_()} allows,
 * ticks it while {@link #m_8045_()} holds, and stops it; goals sharing a {@link Flag} exclude each
 * other (the one with the lower priority number wins).
 */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() { return m_8036_(); }

    /** start */
    public void m_8056_() { }

    /** stop */
    public void m_8041_() { }

    /** tick */
    public void m_8037_() { }

    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() { return flags; }

    /** What a goal controls. */
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
