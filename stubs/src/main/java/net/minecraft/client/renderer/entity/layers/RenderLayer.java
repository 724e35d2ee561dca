// Stand-in for Minecraft's RenderLayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity.layers;

import java.util.*;
import java.util.function.*;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    private final net.minecraft.client.renderer.entity.RenderLayerParent<T, M> parent;
    public RenderLayer(net.minecraft.client.renderer.entity.RenderLayerParent<T, M> parent) { this.parent = parent; }
    public M m_117386_() { return parent.m_7200_(); }
    public void m_6494_(com.mojang.blaze3d.vertex.PoseStack a0, net.minecraft.client.renderer.MultiBufferSource a1, int a2, T a3, float a4, float a5, float a6, float a7, float a8, float a9) { }
}
