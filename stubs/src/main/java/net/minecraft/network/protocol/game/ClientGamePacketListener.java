// Stand-in for Minecraft's ClientGamePacketListener: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.protocol.game;

import java.util.*;
import java.util.function.*;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
}
