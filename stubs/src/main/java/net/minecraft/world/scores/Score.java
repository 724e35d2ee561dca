// Stand-in for Minecraft's Score: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

/** One holder's value for one objective. */
public class Score {
    private int value;

    /** getScore */
    public int m_83400_() {
        return value;
    }

    public void setScore(int value) {
        this.value = value;
    }
}
