// Stand-in for Minecraft's ClientGamePacketListener: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of game packets; named only as a type. */
public interface ClientGamePacketListener extends PacketListener {
}
