// Stand-in for Minecraft's CraftingContainer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.*;

public interface CraftingContainer {
}
