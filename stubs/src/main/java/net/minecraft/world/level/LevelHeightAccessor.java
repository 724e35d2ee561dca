// Stand-in for Minecraft's LevelHeightAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public interface LevelHeightAccessor {
    default int m_141937_() { return 0; }
}
