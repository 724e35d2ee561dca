// Stand-in for Forge's EventPriority: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus.api;

/** Order in which listeners hear an event: HIGHEST first. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
