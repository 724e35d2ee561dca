// Stand-in for Forge's RenderGuiOverlayEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {

    public static class Pre extends net.minecraftforge.client.event.RenderGuiOverlayEvent {
        public net.minecraftforge.client.gui.overlay.NamedGuiOverlay getOverlay() { return null; }
        public void setCanceled(boolean a0) { }
    }
}
