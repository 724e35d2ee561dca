// Stand-in for Forge's ScreenEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class ScreenEvent extends net.minecraftforge.eventbus.api.Event {

    public static class Opening extends net.minecraftforge.client.event.ScreenEvent {
        public net.minecraft.client.gui.screens.Screen getNewScreen() { return null; }
        public void setCanceled(boolean a0) { }
    }

    public static class Render extends net.minecraftforge.client.event.ScreenEvent {

        public static class Post extends net.minecraftforge.client.event.ScreenEvent.Render {
            public net.minecraft.client.gui.GuiGraphics getGuiGraphics() { return null; }
        }
    }
}
