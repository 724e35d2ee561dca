// Stand-in for Forge's RenderPlayerEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted around drawing a player. */
public class RenderPlayerEvent extends Event {
    private final Player player;

    public RenderPlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    /** Before the player is drawn; cancelling skips the whole player. */
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player) {
            super(player);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
