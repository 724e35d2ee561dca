// Stand-in for Minecraft's VertexConsumer: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.vertex;

import java.util.*;
import java.util.function.*;

public interface VertexConsumer {
    default com.mojang.blaze3d.vertex.VertexConsumer m_252939_(org.joml.Matrix3f a0, float a1, float a2, float a3) { return null; }
    default com.mojang.blaze3d.vertex.VertexConsumer m_252986_(org.joml.Matrix4f a0, float a1, float a2, float a3) { return null; }
    default void m_5752_() { }
    default com.mojang.blaze3d.vertex.VertexConsumer m_6122_(int a0, int a1, int a2, int a3) { return null; }
    default com.mojang.blaze3d.vertex.VertexConsumer m_7421_(float a0, float a1) { return null; }
    default com.mojang.blaze3d.vertex.VertexConsumer m_85950_(float a0, float a1, float a2, float a3) { return null; }
    default com.mojang.blaze3d.vertex.VertexConsumer m_85969_(int a0) { return null; }
    default com.mojang.blaze3d.vertex.VertexConsumer m_86008_(int a0) { return null; }
}
