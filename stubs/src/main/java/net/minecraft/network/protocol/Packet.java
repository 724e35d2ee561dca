// Stand-in for Minecraft's Packet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.protocol;

import java.util.*;
import java.util.function.*;

public interface Packet<T extends net.minecraft.network.PacketListener> {
}
