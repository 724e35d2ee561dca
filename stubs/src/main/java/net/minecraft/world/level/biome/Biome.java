// Stand-in for Minecraft's Biome: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.biome;

/**
 * A biome. The stand-in's biomes carry no climate or features: a biome is known by its id, and each id
 * has one Biome (see WorldgenRegistries.biome), so biome sources and structure biome lists compare alike.
 */
public class Biome {
}
