// Stand-in for Minecraft's LogoRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public class LogoRenderer {
}
