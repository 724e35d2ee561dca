// Stand-in for Forge's RenderPlayerEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RenderPlayerEvent extends net.minecraftforge.eventbus.api.Event {

    public static class Pre extends net.minecraftforge.client.event.RenderPlayerEvent {
        public net.minecraft.world.entity.player.Player getEntity() { return null; }
        public void setCanceled(boolean a0) { }
    }
}
