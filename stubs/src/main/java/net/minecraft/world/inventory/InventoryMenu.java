// Stand-in for Minecraft's InventoryMenu: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.*;

public class InventoryMenu {
    public net.minecraft.world.inventory.CraftingContainer m_39730_() { return null; }
}
