// Stand-in for Minecraft's RandomSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

import java.util.*;
import java.util.function.*;

public interface RandomSource {
    default boolean m_188499_() { return false; }
    default double m_188500_() { return 0.0; }
    default float m_188501_() { return 0.0F; }
    default int m_188503_(int a0) { return 0; }
    default double m_188583_() { return 0.0; }
}
