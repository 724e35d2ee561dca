// Stand-in for Minecraft's DifficultyInstance: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** The difficulty at one place in a level (here simply the level's difficulty). */
public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty m_19048_() { return base; }
}
