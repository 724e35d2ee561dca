// Stand-in for Minecraft's HumanoidModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import java.util.*;
import java.util.function.*;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> {
    public HumanoidModel(net.minecraft.client.model.geom.ModelPart a0) { }
    public net.minecraft.client.model.geom.ModelPart f_102808_;
    public net.minecraft.client.model.geom.ModelPart f_102809_;
    public net.minecraft.client.model.geom.ModelPart f_102810_;
    public net.minecraft.client.model.geom.ModelPart f_102811_;
    public net.minecraft.client.model.geom.ModelPart f_102812_;
    public net.minecraft.client.model.geom.ModelPart f_102813_;
    public net.minecraft.client.model.geom.ModelPart f_102814_;
    public static net.minecraft.client.model.geom.builders.MeshDefinition m_170681_(net.minecraft.client.model.geom.builders.CubeDeformation a0, float a1) { return null; }
    public void m_6973_(T a0, float a1, float a2, float a3, float a4, float a5) { }
}
