// Stand-in for Forge's NamedGuiOverlay: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.gui.overlay;

import java.util.*;
import java.util.function.*;

public class NamedGuiOverlay {
}
