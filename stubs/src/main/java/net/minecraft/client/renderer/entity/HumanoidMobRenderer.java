// Stand-in for Minecraft's HumanoidMobRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

public class HumanoidMobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.HumanoidModel<T>> extends net.minecraft.client.renderer.entity.MobRenderer<T, M> {
    public HumanoidMobRenderer(net.minecraft.client.renderer.entity.EntityRendererProvider.Context a0, M a1, float a2) { super(a0, a1, a2); }
    public net.minecraft.resources.ResourceLocation m_5478_(T a0) { return null; }
    protected void m_7546_(T a0, com.mojang.blaze3d.vertex.PoseStack a1, float a2) { }
}
