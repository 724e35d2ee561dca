// Stand-in for Minecraft's Packet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A vanilla packet; named only as a type (entities' spawn packets). */
public interface Packet<T extends PacketListener> {
}
