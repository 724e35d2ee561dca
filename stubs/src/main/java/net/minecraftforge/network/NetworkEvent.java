// Stand-in for Forge's NetworkEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;

public class NetworkEvent {

    public static class Context {
        public void enqueueWork(Runnable a0) { }
        public net.minecraft.server.level.ServerPlayer getSender() { return null; }
        public void setPacketHandled(boolean a0) { }
    }
}
