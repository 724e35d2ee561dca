// Stand-in for Minecraft's EntityRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    public EntityRenderer(net.minecraft.client.renderer.entity.EntityRendererProvider.Context a0) { }
    public float f_114477_;
    public net.minecraft.resources.ResourceLocation m_5478_(T a0) { return null; }
    public void m_7392_(T a0, float a1, float a2, com.mojang.blaze3d.vertex.PoseStack a3, net.minecraft.client.renderer.MultiBufferSource a4, int a5) { }
}
