// Stand-in for Minecraft's LivingEntityRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T, M> {
    protected M f_115290_;
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) { super(context); this.f_115290_ = model; }
    public M m_7200_() { return f_115290_; }
    public static int m_115338_(net.minecraft.world.entity.PathfinderMob a0, float a1) { return 0; }
}
