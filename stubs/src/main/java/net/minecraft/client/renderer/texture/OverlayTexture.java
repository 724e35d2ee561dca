// Stand-in for Minecraft's OverlayTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

/**
 * Overlay coordinates packed into one int: u (white flash, 0-15) in the low half, v (10 normal,
 * 3 hurt red) in the high half.
 */
public class OverlayTexture {
    /** NO_OVERLAY: no flash, not hurt. */
    public static final int f_118083_ = pack(0, 10);

    /** pack */
    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
