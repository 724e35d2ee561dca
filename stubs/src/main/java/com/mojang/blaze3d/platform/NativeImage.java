// Stand-in for Minecraft's NativeImage: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * An image held in memory. Pixels are stored as the game stores them: one int per pixel in ABGR
 * order (alpha in the top byte, red in the lowest).
 */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    /** A blank (all zero, transparent) image. */
    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read: decodes a PNG (or any format javax.imageio reads) from the stream. */
    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage decoded = ImageIO.read(stream);
        if (decoded == null) {
            throw new IOException("not a readable image");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight());
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = decoded.getRGB(x, y);
                // ARGB to ABGR: swap the red and blue bytes.
                image.m_84988_(x, y, argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
            }
        }
        return image;
    }

    /** getWidth */
    public int m_84982_() {
        return width;
    }

    /** getHeight */
    public int m_85084_() {
        return height;
    }

    /** getPixelRGBA: the ABGR pixel at (x, y). */
    public int m_84985_(int x, int y) {
        return pixels[index(x, y)];
    }

    /** setPixelRGBA: sets the ABGR pixel at (x, y). */
    public void m_84988_(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") is outside " + width + "x" + height);
        }
        return y * width + x;
    }

    /**
     * The game's NativeImage frees its native pixels here and later pixel access throws; this stub
     * keeps them usable.
     */
    @Override
    public void close() {
    }
}
