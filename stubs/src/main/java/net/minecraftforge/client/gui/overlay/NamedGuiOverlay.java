// Stand-in for Forge's NamedGuiOverlay: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.gui.overlay;

/** One HUD overlay; each is a single instance, compared by identity. */
public class NamedGuiOverlay {
}
