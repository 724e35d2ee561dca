// Stand-in for Minecraft's PacketListener: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network;

import java.util.*;
import java.util.function.*;

public interface PacketListener {
}
