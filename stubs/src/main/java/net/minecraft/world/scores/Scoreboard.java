// Stand-in for Minecraft's Scoreboard: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

/** Objectives by name, and each score holder's (player name's) score per objective. */
public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Map<Objective, Score>> scores = new HashMap<>();

    /** Adds an objective (or gives the one with that name). */
    public Objective addObjective(String name) {
        // A taken name gives the existing objective here; Minecraft's throws.
        return objectives.computeIfAbsent(name, Objective::new);
    }

    /** getObjective: the objective with that name, or null. */
    public Objective m_83477_(String name) {
        return objectives.get(name);
    }

    /** getOrCreatePlayerScore: the holder's score for the objective, 0 when new. */
    public Score m_83471_(String holder, Objective objective) {
        return scores.computeIfAbsent(holder, h -> new HashMap<>()).computeIfAbsent(objective, o -> new Score());
    }
}
