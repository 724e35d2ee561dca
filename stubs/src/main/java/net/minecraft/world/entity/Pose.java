// Stand-in for Minecraft's Pose: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** An entity's body pose. */
public enum Pose {
    STANDING, CROUCHING
}
