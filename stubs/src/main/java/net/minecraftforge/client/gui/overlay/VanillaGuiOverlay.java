// Stand-in for Forge's VanillaGuiOverlay: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.gui.overlay;

import java.util.*;
import java.util.function.*;

public enum VanillaGuiOverlay {
    CROSSHAIR;
    public net.minecraftforge.client.gui.overlay.NamedGuiOverlay type() { return null; }
}
