// Stand-in for Minecraft's Axis: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.math;

import java.util.*;
import java.util.function.*;

public interface Axis {
    com.mojang.math.Axis f_252403_ = null;
    com.mojang.math.Axis f_252436_ = null;
    com.mojang.math.Axis f_252529_ = null;
    default org.joml.Quaternionf m_252977_(float a0) { return null; }
}
