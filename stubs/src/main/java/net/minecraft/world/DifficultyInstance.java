// Stand-in for Minecraft's DifficultyInstance: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** The difficulty at one place in a level; mobs are handed it on spawning but nothing reads it. */
public class DifficultyInstance {
}
