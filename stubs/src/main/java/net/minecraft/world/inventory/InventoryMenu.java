// Stand-in for Minecraft's InventoryMenu: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.inventory;

/** A player's own inventory screen, with its 2x2 crafting grid. */
public class InventoryMenu {
    /**
     * Holds no slots, unlike the game's 2x2 crafting grid.
     */
    private final CraftingContainer craftSlots = new CraftingContainer() { };

    public CraftingContainer m_39730_() { return craftSlots; }
}
