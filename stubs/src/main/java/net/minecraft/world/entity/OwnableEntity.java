// Stand-in for Minecraft's OwnableEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.UUID;

/** An entity that may belong to a player (a pet). */
public interface OwnableEntity {
    /** The owner's UUID, or null. */
    UUID m_21805_();
}
