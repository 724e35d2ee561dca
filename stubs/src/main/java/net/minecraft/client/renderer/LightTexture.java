// Stand-in for Minecraft's LightTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

/** Light values packed into one int for vertices. */
public class LightTexture {
    /** pack: block light (0-15) in bits 4-7, sky light (0-15) in bits 20-23. */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
