// Stand-in for Minecraft's PacketListener: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network;

/** Handles the packets of one connection side; named only as a type here. */
public interface PacketListener {
}
