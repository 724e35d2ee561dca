// Stand-in for Minecraft's GoalSelector: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A mob's goals by priority (lower number first). Each tick running goals that may not go on are
 * stopped, then every idle goal that may start and whose flags are not held by a running goal of
 * the same or a better priority is started (taking the flags over from worse ones), then the
 * running goals tick.
 */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(Entry::priority));
    }

    /** tick */
    public void m_25373_() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.m_8045_()) stop(entry);
        }
        for (Entry entry : entries) {
            if (entry.running || !entry.goal.m_8036_()) continue;
            List<Entry> rivals = new ArrayList<>();
            boolean blocked = false;
            for (Entry other : entries) {
                if (!other.running || Collections.disjoint(other.goal.m_7684_(), entry.goal.m_7684_())) continue;
                if (other.priority <= entry.priority) blocked = true;
                else rivals.add(other);
            }
            if (blocked) continue;
            rivals.forEach(this::stop);
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : entries) if (entry.running) entry.goal.m_8037_();
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.m_8041_();
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private int priority() { return priority; }
    }
}
