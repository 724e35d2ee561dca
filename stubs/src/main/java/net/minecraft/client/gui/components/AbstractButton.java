// Stand-in for Minecraft's AbstractButton: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public abstract class AbstractButton extends AbstractWidget {
}
