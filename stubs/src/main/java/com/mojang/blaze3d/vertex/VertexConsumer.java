// Stand-in for Minecraft's VertexConsumer: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Receives vertices one attribute at a time, each call returning the consumer for chaining, and
 * {@link #m_5752_} ending the vertex. Nothing is drawn: the attributes are accepted and dropped.
 */
public interface VertexConsumer {
    /** vertex: position through a pose matrix. */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    /** color */
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    /** color */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    /** overlayCoords */
    default VertexConsumer m_86008_(int overlay) {
        return this;
    }

    /** uv2: packed light. */
    default VertexConsumer m_85969_(int light) {
        return this;
    }

    /** normal through a normal matrix. */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    /** endVertex */
    default void m_5752_() {
    }
}
