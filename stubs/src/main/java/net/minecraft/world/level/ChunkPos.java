// Stand-in for Minecraft's ChunkPos: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public class ChunkPos {
    public int m_151390_() { return 0; }
    public int m_151393_() { return 0; }
    public static int m_45592_(long a0) { return 0; }
    public static int m_45602_(long a0) { return 0; }
    public int m_45604_() { return 0; }
    public int m_45605_() { return 0; }
}
