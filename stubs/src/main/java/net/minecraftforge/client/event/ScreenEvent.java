// Stand-in for Forge's ScreenEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/** Posted about a screen. */
public class ScreenEvent extends Event {

    /** Before a screen opens. Cancelling keeps the current screen. */
    public static class Opening extends ScreenEvent {
        private final Screen newScreen;

        public Opening(Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    /** Around drawing a screen. */
    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        public Render(GuiGraphics graphics) {
            this.graphics = graphics;
        }

        public GuiGraphics getGuiGraphics() {
            return graphics;
        }

        /** After the screen is drawn. */
        public static class Post extends Render {
            public Post(GuiGraphics graphics) {
                super(graphics);
            }
        }
    }
}
