// Stand-in for Forge's VanillaGuiOverlay: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.gui.overlay;

/** The game's own HUD overlays. */
public enum VanillaGuiOverlay {
    CROSSHAIR;

    private final NamedGuiOverlay type = new NamedGuiOverlay();

    /** The overlay as posted in RenderGuiOverlayEvent. */
    public NamedGuiOverlay type() {
        return type;
    }
}
