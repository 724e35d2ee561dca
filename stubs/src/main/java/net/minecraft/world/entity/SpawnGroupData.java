// Stand-in for Minecraft's SpawnGroupData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** Data shared by mobs spawned as one group. */
public interface SpawnGroupData {
}
