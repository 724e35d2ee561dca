// Stand-in for Minecraft's MobCategory: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** The spawning group of an entity type. */
public enum MobCategory {
    MONSTER, CREATURE, MISC
}
