// Stand-in for Minecraft's LogoRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Draws the Minecraft logo at the top of the title screen. */
public class LogoRenderer {
    private static final ResourceLocation MINECRAFT_LOGO =
            new ResourceLocation("minecraft", "textures/gui/title/minecraft.png");

    /** renderLogo: the 256x44 logo centred horizontally at the given top. */
    public void m_280118_(GuiGraphics graphics, int screenWidth, float transparency, int top) {
        // Transparency is ignored and no edition badge is drawn.
        graphics.m_280411_(MINECRAFT_LOGO, screenWidth / 2 - 128, top, 256, 44, 0.0F, 0.0F, 256, 44, 256, 64);
    }
}
