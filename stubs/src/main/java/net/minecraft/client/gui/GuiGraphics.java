// Stand-in for Minecraft's GuiGraphics: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws the GUI of one frame. Nothing reaches a screen: scissors do nothing, while the fills, the
 * text drawn (with where, {@link #where}) and the textures blitted are kept in order
 * ({@link #fills()}, {@link #texts()}, {@link #textures()}) so a test can see what a frame showed.
 */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    /** The middle of each text in {@link #texts}, as {x, y}. */
    private final List<int[]> spots = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Every text drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    /** The middle {x, y} of the first text drawn equal to {@code text}, or null when none was. */
    public int[] where(String text) {
        int index = texts.indexOf(text);
        return index < 0 ? null : spots.get(index);
    }

    /** Keeps a drawn text and its middle: from its left edge, or from its centre when centred. */
    private void text(String text, int x, int y, boolean centred) {
        texts.add(text);
        spots.add(new int[] {centred ? x : x + text.length() * Font.CHAR_WIDTH / 2, y + Font.LINE_HEIGHT / 2});
    }

    /** Every rectangle filled so far, in order, as {minX, minY, maxX, maxY, colour}. */
    public List<int[]> fills() {
        return fills;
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
        fills.add(new int[] {minX, minY, maxX, maxY, color});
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
        // Only the texture is kept; position and region are ignored here.
        textures.add(texture);
    }

    /** drawString */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        // The font is ignored, so null is accepted; the game's drawString returns the x where the
        // text ends, this one nothing.
        text(text, x, y, false);
    }

    /** drawString, with or without shadow */
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        text(text, x, y, false);
    }

    /** drawString */
    public void m_280430_(Font font, Component text, int x, int y, int color) {
        text(text.getString(), x, y, false);
    }

    /** drawString of a line from {@link Font#m_92923_}. */
    public void m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(text.text(), x, y, false);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        text(text, x, y, true);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        text(text.getString(), x, y, true);
    }
}
