// Stand-in for Minecraft's DynamicTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture painted by code: an image in memory, uploaded on request (there is no GPU here). */
public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    /** The image starts blank (all transparent) whether or not clearing is asked for. */
    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height);
    }

    /** getPixels */
    public NativeImage m_117991_() {
        return pixels;
    }

    /** upload: nothing to upload to. */
    public void m_117985_() {
    }
}
