// Stand-in for Minecraft's PlayerList: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players logged in to a server, in joining order. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Host helper (the game's placeNewPlayer): the player logs in: it joins its level and this list,
     * then PlayerEvent.PlayerLoggedInEvent is posted.
     */
    public void placeNewPlayer(ServerPlayer player) {
        player.m_9236_().m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host helper: the player logs out: it leaves its level and this list. */
    public void remove(ServerPlayer player) {
        // No PlayerLoggedOutEvent is posted here, unlike Forge's PlayerList.remove.
        player.m_9236_().removeEntity(player);
        players.remove(player);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
