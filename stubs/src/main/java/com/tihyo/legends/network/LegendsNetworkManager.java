// Stand-in for Legends' LegendsNetworkManager: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Legends' network: every message sent to a player is recorded (there is no Legends client to run it). */
public class LegendsNetworkManager {
    /** A message and the player it went to. */
    public record Sent(Object message, ServerPlayer player) {
    }

    public static final List<Sent> SENT = new ArrayList<>();

    public static void sendToPlayer(Object message, ServerPlayer player) {
        SENT.add(new Sent(message, player));
    }
}
