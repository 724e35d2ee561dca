// Stand-in for Minecraft's EntityModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model of an entity: posed for each frame by {@link #m_6973_}, then drawn. */
public abstract class EntityModel<T extends Entity> {

    /** setupAnim: poses the parts for the entity's current state. */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch);

    /**
     * renderToBuffer: nothing is drawn but the model's origin, as one vertex where the pose puts it
     * (so where a model was drawn can be seen).
     */
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float red, float green,
            float blue, float alpha) {
        // Abstract in Minecraft; here one vertex is ended.
        buffer.m_252986_(pose.m_85850_().m_252922_(), 0.0F, 0.0F, 0.0F).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
