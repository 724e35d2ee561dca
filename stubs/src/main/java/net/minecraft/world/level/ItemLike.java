// Stand-in for Minecraft's ItemLike: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

/** Something that stands for an item: an item, or a block. */
public interface ItemLike {
}
