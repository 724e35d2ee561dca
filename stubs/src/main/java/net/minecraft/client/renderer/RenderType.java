// Stand-in for Minecraft's RenderType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How vertices are drawn: a kind of drawing and, for textured kinds, the texture. */
public record RenderType(String name, ResourceLocation texture) {

    /** entityTranslucent */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** eyes: drawn full-bright. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** lightning: untextured, translucent. */
    public static RenderType m_110502_() {
        return new RenderType("lightning", null);
    }
}
