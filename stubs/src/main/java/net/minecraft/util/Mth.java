// Stand-in for Minecraft's Mth: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

import java.util.*;
import java.util.function.*;

public class Mth {
    public static double m_14008_(double a0, int a1, int a2) { return 0.0; }
    public static double m_14008_(double a0, double a1, double a2) { return 0.0; }
    public static float m_14031_(float a0) { return 0.0F; }
    public static float m_14036_(float a0, float a1, float a2) { return 0.0F; }
    public static int m_14045_(int a0, int a1, int a2) { return 0; }
    public static float m_14089_(float a0) { return 0.0F; }
    public static int m_14100_(int a0, int a1) { return 0; }
    public static int m_14107_(double a0) { return 0; }
    public static double m_14136_(double a0, double a1) { return 0.0; }
    public static double m_14139_(double a0, double a1, double a2) { return 0.0; }
    public static double m_14175_(double a0) { return 0.0; }
    public static float m_14177_(float a0) { return 0.0F; }
    public static float m_14179_(float a0, float a1, float a2) { return 0.0F; }
    public static float m_14189_(float a0, float a1, float a2) { return 0.0F; }
    public static int m_216271_(net.minecraft.util.RandomSource a0, int a1, int a2) { return 0; }
}
