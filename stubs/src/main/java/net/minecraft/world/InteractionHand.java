// Stand-in for Minecraft's InteractionHand: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** The hand a player uses. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
