// Stand-in for Minecraft's GuiGraphics: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws the GUI of one frame. Nothing reaches a screen: fills and scissors do nothing, while the
 * text drawn and the textures blitted are kept in order ({@link #texts()}, {@link #textures()}) so
 * a test can see what a frame showed.
 */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Every text drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    /** Every texture blitted so far, in order. */
    public List<ResourceLocation> textures() {
        return textures;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** enableScissor */
    public void m_280588_(int minX, int minY, int maxX, int maxY) {
    }

    /** disableScissor */
    public void m_280618_() {
    }

    /** blit: a region of a texture drawn into a rectangle. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    /** drawString */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    /** drawString, with or without shadow */
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
    }

    /** drawString */
    public void m_280430_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    /** drawString of a line from {@link Font#m_92923_}. */
    public void m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        texts.add(text.text());
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }
}
