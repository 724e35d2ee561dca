// Stand-in for Minecraft's AbstractClientPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player implements dev.baranhan.viltrumitecore.util.ViltrumiteCorePlayer {

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
