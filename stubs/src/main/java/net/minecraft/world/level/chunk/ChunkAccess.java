// Stand-in for Minecraft's ChunkAccess: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.*;

public abstract class ChunkAccess {
    public int m_5885_(net.minecraft.world.level.levelgen.Heightmap.Types a0, int a1, int a2) { return 0; }
    public Map<net.minecraft.world.level.levelgen.structure.Structure,it.unimi.dsi.fastutil.longs.LongSet> m_62769_() { return null; }
}
