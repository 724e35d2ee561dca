// Stand-in for Minecraft's Enemy: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.monster;

/** Marks hostile creatures. */
public interface Enemy {
}
