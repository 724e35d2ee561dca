// Stand-in for Minecraft's FluidState: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.material;

import java.util.*;
import java.util.function.*;

public class FluidState {
    public boolean m_76178_() { return false; }
}
