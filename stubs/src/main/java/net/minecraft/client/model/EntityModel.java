// Stand-in for Minecraft's EntityModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import java.util.*;
import java.util.function.*;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    public void m_7695_(com.mojang.blaze3d.vertex.PoseStack pose, com.mojang.blaze3d.vertex.VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) { }
}
