// Stand-in for Forge's PartEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

/** A piece of a larger entity (its parent), living in the parent's level and hit in its place. */
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.m_6095_(), parent.m_9236_());
        this.parent = parent;
    }

    public T getParent() {
        return parent;
    }

    /** Whether the entity is saved with its level (a part never is). */
    public boolean m_142391_() {
        return false;
    }

    /** The packet that spawns the entity on clients. */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    /** Whether this is, or counts as, the given entity. */
    public boolean m_7306_(Entity entity) {
        // Forge also matches the parent; here only the part matches.
        return this == entity;
    }
}
