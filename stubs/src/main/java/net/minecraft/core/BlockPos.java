// Stand-in for Minecraft's BlockPos: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public class BlockPos extends net.minecraft.core.Vec3i {
    public BlockPos(int a0, int a1, int a2) { }
    public net.minecraft.core.BlockPos m_121945_(net.minecraft.core.Direction a0) { return null; }
    public int m_123341_() { return 0; }
    public int m_123342_() { return 0; }
    public int m_123343_() { return 0; }
    public static net.minecraft.core.BlockPos m_274446_(net.minecraft.world.phys.Vec3 a0) { return null; }
    public net.minecraft.core.BlockPos m_5484_(net.minecraft.core.Direction a0, int a1) { return null; }
    public net.minecraft.core.BlockPos m_7495_() { return null; }

    public static class MutableBlockPos extends net.minecraft.core.BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public net.minecraft.core.BlockPos.MutableBlockPos m_122178_(int a0, int a1, int a2) { return null; }
    }
}
