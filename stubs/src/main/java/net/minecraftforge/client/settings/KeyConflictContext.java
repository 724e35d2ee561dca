// Stand-in for Forge's KeyConflictContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.settings;

/** When a key mapping is active; IN_GAME means while no screen is open. */
public enum KeyConflictContext {
    IN_GAME
}
