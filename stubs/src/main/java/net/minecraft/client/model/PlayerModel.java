// Stand-in for Minecraft's PlayerModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import java.util.*;
import java.util.function.*;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.HumanoidModel<T> {
    public PlayerModel(net.minecraft.client.model.geom.ModelPart a0, boolean a1) { super(a0); }
    public net.minecraft.client.model.geom.ModelPart f_103374_;
    public net.minecraft.client.model.geom.ModelPart f_103375_;
    public net.minecraft.client.model.geom.ModelPart f_103376_;
    public net.minecraft.client.model.geom.ModelPart f_103377_;
    public net.minecraft.client.model.geom.ModelPart f_103378_;
    @Override
    public void m_7695_(com.mojang.blaze3d.vertex.PoseStack a0, com.mojang.blaze3d.vertex.VertexConsumer a1, int a2, int a3, float a4, float a5, float a6, float a7) { }
    public void m_6973_(T a0, float a1, float a2, float a3, float a4, float a5) { }
}
