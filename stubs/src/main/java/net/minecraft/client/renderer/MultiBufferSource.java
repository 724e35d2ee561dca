// Stand-in for Minecraft's MultiBufferSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import java.util.*;
import java.util.function.*;

public interface MultiBufferSource {
    default com.mojang.blaze3d.vertex.VertexConsumer m_6299_(net.minecraft.client.renderer.RenderType a0) { return null; }

    public static class BufferSource implements net.minecraft.client.renderer.MultiBufferSource {
        public void m_109912_(net.minecraft.client.renderer.RenderType a0) { }
    }
}
