// Stand-in for Minecraft's WorldBorder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.border;

import java.util.*;
import java.util.function.*;

public class WorldBorder {
    public boolean m_156093_(double a0, double a1) { return false; }
}
