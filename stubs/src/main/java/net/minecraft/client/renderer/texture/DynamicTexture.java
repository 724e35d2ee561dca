// Stand-in for Minecraft's DynamicTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import java.util.*;
import java.util.function.*;

public class DynamicTexture extends net.minecraft.client.renderer.texture.AbstractTexture {
    public DynamicTexture(int a0, int a1, boolean a2) { }
    public void m_117985_() { }
    public com.mojang.blaze3d.platform.NativeImage m_117991_() { return null; }
}
