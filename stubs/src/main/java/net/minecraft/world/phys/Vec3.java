// Stand-in for Minecraft's Vec3: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public class Vec3 {
    public Vec3(double a0, double a1, double a2) { }
    public static net.minecraft.world.phys.Vec3 f_82478_;
    public double f_82479_;
    public double f_82480_;
    public double f_82481_;
    public double m_165924_() { return 0.0; }
    public double m_165925_() { return 0.0; }
    public net.minecraft.world.phys.Vec3 m_82490_(double a0) { return null; }
    public net.minecraft.world.phys.Vec3 m_82492_(int a0, double a1, int a2) { return null; }
    public net.minecraft.world.phys.Vec3 m_82492_(double a0, double a1, double a2) { return null; }
    public static net.minecraft.world.phys.Vec3 m_82512_(net.minecraft.core.BlockPos a0) { return null; }
    public net.minecraft.world.phys.Vec3 m_82520_(double a0, int a1, double a2) { return null; }
    public net.minecraft.world.phys.Vec3 m_82520_(double a0, double a1, double a2) { return null; }
    public double m_82526_(net.minecraft.world.phys.Vec3 a0) { return 0.0; }
    public double m_82531_(double a0, double a1, double a2) { return 0.0; }
    public net.minecraft.world.phys.Vec3 m_82537_(net.minecraft.world.phys.Vec3 a0) { return null; }
    public static net.minecraft.world.phys.Vec3 m_82539_(net.minecraft.core.BlockPos a0) { return null; }
    public net.minecraft.world.phys.Vec3 m_82541_() { return null; }
    public net.minecraft.world.phys.Vec3 m_82542_(double a0, double a1, double a2) { return null; }
    public net.minecraft.world.phys.Vec3 m_82546_(net.minecraft.world.phys.Vec3 a0) { return null; }
    public net.minecraft.world.phys.Vec3 m_82549_(net.minecraft.world.phys.Vec3 a0) { return null; }
    public double m_82553_() { return 0.0; }
    public double m_82554_(net.minecraft.world.phys.Vec3 a0) { return 0.0; }
    public double m_82556_() { return 0.0; }
    public double m_82557_(net.minecraft.world.phys.Vec3 a0) { return 0.0; }
}
