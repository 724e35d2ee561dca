// Stand-in for Minecraft's Difficulty: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** A world's difficulty. */
public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
