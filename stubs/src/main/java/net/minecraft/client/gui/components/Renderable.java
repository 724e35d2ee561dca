// Stand-in for Minecraft's Renderable: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public interface Renderable {
}
