// Stand-in for Minecraft's TextureManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The textures registered by code, by id. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    /** register: gives the texture the next id minecraft:dynamic/&lt;name&gt;_&lt;n&gt;, counting from 1. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = counts.merge(name, 1, Integer::sum);
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        textures.put(id, texture);
        return id;
    }

    /** The texture registered under the id, or null. */
    public AbstractTexture get(ResourceLocation id) {
        return textures.get(id);
    }
}
