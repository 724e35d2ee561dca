// Stand-in for Minecraft's PoseStack: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * A stack of transforms: each entry holds a pose matrix and the matching normal matrix. It starts
 * with one identity entry; push copies the top entry, pop drops it.
 */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** mulPose: rotates the top entry. */
    public void m_252781_(Quaternionf rotation) {
        Pose top = m_85850_();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        m_85850_().pose.translate(x, y, z);
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** scale: the normal matrix takes the inverse scale, so normals keep their direction. */
    public void m_85841_(float x, float y, float z) {
        Pose top = m_85850_();
        top.pose.scale(x, y, z);
        // The game also rescales this to unit determinant and leaves it unchanged for a positive
        // uniform scale.
        top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    /** pushPose */
    public void m_85836_() {
        Pose top = m_85850_();
        poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose */
    public void m_85849_() {
        // The game's PoseStack pops without this check.
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose with nothing pushed");
        }
        poses.pop();
    }

    /** last: the top entry. */
    public Pose m_85850_() {
        return poses.peek();
    }

    /** One entry of the stack. The matrices are live: changing them changes the entry. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
