// Stand-in for Minecraft's Objective: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

/** A named scoreboard objective (e.g. "karma"). */
public class Objective {
    private final String name;

    public Objective(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
