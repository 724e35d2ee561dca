// Stand-in for Minecraft's ModelPart: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;

public class ModelPart {
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public void m_104301_(com.mojang.blaze3d.vertex.PoseStack a0, com.mojang.blaze3d.vertex.VertexConsumer a1, int a2, int a3) { }
    public void m_104315_(net.minecraft.client.model.geom.ModelPart a0) { }
    public net.minecraft.client.model.geom.PartPose m_171308_() { return null; }
    public void m_171322_(net.minecraft.client.model.geom.PartPose a0) { }
    public net.minecraft.client.model.geom.ModelPart m_171324_(String a0) { return null; }
    public void m_233569_() { }
}
