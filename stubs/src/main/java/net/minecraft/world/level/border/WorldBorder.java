// Stand-in for Minecraft's WorldBorder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.border;

/** The square edge of a level: centred on 0, 0 and as wide as the game's default border. */
public class WorldBorder {
    private static final double SIZE = 5.9999968E7;

    /** isWithinBounds: whether the column at x, z is inside the border. */
    public boolean m_156093_(double x, double z) {
        // The border is fixed here; the game's border can be moved and resized.
        return x >= -SIZE / 2 && x < SIZE / 2 && z >= -SIZE / 2 && z < SIZE / 2;
    }
}
