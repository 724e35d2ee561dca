// Stand-in for Forge's NetworkEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/** Network message handling. */
public class NetworkEvent {

    /** What a message handler is told about the message it is handling. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** A context for a message from that player to the server, or (null) from the server to the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent the message to the server; null for a message the client received. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once: client, server and network share one thread here. */
        public void enqueueWork(Runnable work) {
            // Forge's enqueueWork returns a CompletableFuture for the queued work; this one
            // returns nothing.
            work.run();
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
