// Stand-in for Minecraft's TextureManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import java.util.*;
import java.util.function.*;

public class TextureManager {
    public net.minecraft.resources.ResourceLocation m_118490_(String a0, net.minecraft.client.renderer.texture.DynamicTexture a1) { return null; }
}
