// Stand-in for Minecraft's AABB: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public class AABB {
    public AABB(net.minecraft.world.phys.Vec3 a0, net.minecraft.world.phys.Vec3 a1) { }
    public AABB(net.minecraft.core.BlockPos a0) { }
    public AABB(double a0, double a1, double a2, double a3, double a4, double a5) { }
    public net.minecraft.world.phys.AABB m_82369_(net.minecraft.world.phys.Vec3 a0) { return null; }
    public net.minecraft.world.phys.AABB m_82377_(int a0, int a1, int a2) { return null; }
    public net.minecraft.world.phys.AABB m_82377_(double a0, int a1, double a2) { return null; }
    public net.minecraft.world.phys.AABB m_82377_(double a0, double a1, double a2) { return null; }
    public net.minecraft.world.phys.AABB m_82400_(double a0) { return null; }
}
