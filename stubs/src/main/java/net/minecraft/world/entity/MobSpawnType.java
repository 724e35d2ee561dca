// Stand-in for Minecraft's MobSpawnType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** Why a mob is being spawned. */
public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, PATROL, MOB_SUMMONED
}
