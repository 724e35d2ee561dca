// Stand-in for Minecraft's LevelHeightAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

/** The range of heights blocks may be placed at. */
public interface LevelHeightAccessor {
    /** getMinBuildHeight: the lowest y. */
    int m_141937_();

    /** getMaxBuildHeight: one above the highest y. */
    int m_151558_();
}
