// Stand-in for Minecraft's MobRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> {
    public MobRenderer(net.minecraft.client.renderer.entity.EntityRendererProvider.Context a0, M a1, float a2) { super(a0, a1, a2); }
    public void m_115326_(net.minecraft.client.renderer.entity.layers.RenderLayer a0) { }
    public net.minecraft.resources.ResourceLocation m_5478_(T a0) { return null; }
    protected void m_7523_(T a0, com.mojang.blaze3d.vertex.PoseStack a1, float a2, float a3, float a4) { }
    protected void m_7546_(T a0, com.mojang.blaze3d.vertex.PoseStack a1, float a2) { }
}
