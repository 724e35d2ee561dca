// Stand-in for Forge's RenderGuiEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RenderGuiEvent extends net.minecraftforge.eventbus.api.Event {

    public static class Post extends net.minecraftforge.client.event.RenderGuiEvent {
        public net.minecraft.client.gui.GuiGraphics getGuiGraphics() { return null; }
        public float getPartialTick() { return 0.0F; }
    }
}
