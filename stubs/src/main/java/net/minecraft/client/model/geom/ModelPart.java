// Stand-in for Minecraft's ModelPart: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * One part of a baked model: a live pose (offset x/y/z and rotation xRot/yRot/zRot in radians),
 * the pose it was baked with, and named children. The cubes are not kept, as nothing is drawn.
 */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    /** xRot */
    public float f_104203_;
    /** yRot */
    public float f_104204_;
    /** zRot */
    public float f_104205_;
    private final PartPose initialPose;
    private final Map<String, ModelPart> children;

    /**
     * Cubes are not taken, so render draws nothing; Minecraft's part draws its cubes and children.
     */
    public ModelPart(PartPose pose, Map<String, ModelPart> children) {
        this.initialPose = pose;
        this.children = children;
        m_171322_(pose);
    }

    /** getChild: the named child; throws when there is none. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** storePose: the current pose. */
    public PartPose m_171308_() {
        return PartPose.m_171423_(x, y, z, f_104203_, f_104204_, f_104205_);
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
    }

    /** resetPose: back to the baked pose. */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** copyFrom: takes the other part's pose. */
    public void m_104315_(ModelPart other) {
        m_171322_(other.m_171308_());
    }

    /** render: nothing is drawn. */
    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
    }
}
