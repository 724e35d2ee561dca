// Stand-in for Minecraft's Window: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

/**
 * The game window, by its GUI-scaled size only. The stand-in client uses a fixed 854x480 window at
 * GUI scale 2, i.e. a 427x240 GUI (see {@code Minecraft}).
 */
public class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return guiWidth;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return guiHeight;
    }
}
