// Stand-in for Minecraft's AbstractWidget: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public abstract class AbstractWidget implements Renderable {
}
