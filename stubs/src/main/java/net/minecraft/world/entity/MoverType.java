// Stand-in for Minecraft's MoverType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** What moves an entity. */
public enum MoverType {
    SELF
}
