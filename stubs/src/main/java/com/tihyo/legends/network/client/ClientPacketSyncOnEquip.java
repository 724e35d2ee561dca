// Stand-in for Legends' ClientPacketSyncOnEquip: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.network.client;

/** Tells a client that the entity with this id changed its suit. */
public class ClientPacketSyncOnEquip {
    public final int entityId;

    public ClientPacketSyncOnEquip(int entityId) {
        this.entityId = entityId;
    }
}
