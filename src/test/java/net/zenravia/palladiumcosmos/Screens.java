package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.zenravia.palladiumcosmos.client.Autopilot;

/** Drives the stand-in client by what it shows: draws a frame, finds a text on it and clicks there. */
final class Screens {
    /**
     * Only static steps; never instantiated.
     */
    private Screens() {
    }

    static Minecraft client() {
        return Minecraft.m_91087_();
    }

    /** Presses a key (GLFW code) and lets the client tick, as the player does. */
    static void press(int key) {
        client().pressKey(key);
        // The key takes effect on the tick that follows it.
        client().tickClient();
    }

    /** One frame of the client as the player would see it now. */
    static GuiGraphics frame() {
        return client().renderFrame();
    }

    /** The middle of a text on the current frame; fails when it is not shown. */
    static int[] where(String text) {
        int[] at = frame().where(text);
        // The failure text is built only when the text is missing.
        assertNotNull(at, () -> "\"" + text + "\" is not shown");
        return at;
    }

    /** Clicks the text shown on the current frame. */
    static void click(String text) {
        int[] at = where(text);
        // Clicks the middle of the text, where it was found.
        client().click(at[0], at[1]);
    }

    /** The messages the client sent to the server, oldest first, since the channel's record was cleared. */
    static List<Object> toServer() {
        // Only messages sent to the server count; the cast makes the list a List<Object>.
        return PalladiumCosmos.CHANNEL.sent().stream().filter(sent -> sent.toServer()).map(sent -> (Object) sent.message()).toList();
    }

    /** The last message the client sent to the server. */
    static Object lastToServer() {
        List<Object> sent = toServer();
        // Null when nothing has been sent since the record was cleared.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** Ends an autopilot flight the client shows, as the map's Disengage does. */
    static void land() {
        // Nothing is sent when no flight is shown.
        if (Autopilot.flying()) {
            // The same WarpPacket value the map's Disengage sends.
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(-2));
        }
    }
}
