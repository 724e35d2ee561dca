// Stand-in for Minecraft's Axis: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis, giving the rotation by an angle in degrees about it. */
@FunctionalInterface
public interface Axis {
    /** XP: about +X. */
    Axis f_252529_ = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    /** YP: about +Y. */
    Axis f_252436_ = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
    /** ZP: about +Z. */
    Axis f_252403_ = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    /** rotationDegrees */
    Quaternionf m_252977_(float degrees);
}
