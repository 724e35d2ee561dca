// Stand-in for Minecraft's StructureManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

/**
 * The level's structure lookup, handed to structure pieces as they are placed. The mod's pieces do not
 * consult it (starts and references are on ChunkAccess), so it holds nothing.
 */
public class StructureManager {
}
