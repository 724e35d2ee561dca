// Stand-in for Minecraft's FluidState: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.material;

/** The fluid in a block space: none, or the liquid of a liquid block (water). */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState LIQUID = new FluidState(false);

    private final boolean empty;

    private FluidState(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return empty;
    }
}
