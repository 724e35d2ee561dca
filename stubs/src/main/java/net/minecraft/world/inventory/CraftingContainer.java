// Stand-in for Minecraft's CraftingContainer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.inventory;

/** The slots of a crafting grid (the stand-in's grids stay empty: there is no crafting screen). */
public interface CraftingContainer {
}
