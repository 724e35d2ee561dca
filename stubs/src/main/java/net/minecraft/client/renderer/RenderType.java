// Stand-in for Minecraft's RenderType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import java.util.*;
import java.util.function.*;

public abstract class RenderType {
    public static net.minecraft.client.renderer.RenderType m_110458_(net.minecraft.resources.ResourceLocation a0) { return null; }
    public static net.minecraft.client.renderer.RenderType m_110488_(net.minecraft.resources.ResourceLocation a0) { return null; }
    public static net.minecraft.client.renderer.RenderType m_110502_() { return null; }
}
