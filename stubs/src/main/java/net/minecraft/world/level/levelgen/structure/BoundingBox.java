// Stand-in for Minecraft's BoundingBox: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;

public class BoundingBox {
    public BoundingBox(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public int m_162395_() { return 0; }
    public int m_162396_() { return 0; }
    public int m_162398_() { return 0; }
    public int m_162399_() { return 0; }
    public int m_162401_() { return 0; }
    public boolean m_71051_(net.minecraft.core.BlockPos a0) { return false; }
    public boolean m_71051_(net.minecraft.core.BlockPos.MutableBlockPos a0) { return false; }
}
