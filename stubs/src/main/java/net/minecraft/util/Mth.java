// Stand-in for Minecraft's Mth: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

/** Math helpers: clamps, lerps, angle wrapping, trigonometry. */
public class Mth {
    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** sin */
    public static float m_14031_(float radians) {
        // Exact here; the game's sin, cos and atan2 use lookup tables, so their results differ
        // slightly.
        return (float) Math.sin(radians);
    }

    /** clamp */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp */
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** cos */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** positiveModulo */
    public static int m_14100_(int value, int divisor) {
        return Math.floorMod(value, divisor);
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp: from {@code start} ({@code delta} 0) to {@code end} ({@code delta} 1). */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** wrapDegrees: the same angle in [-180, 180). */
    public static double m_14175_(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        }
        if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }

    /** wrapDegrees */
    public static float m_14177_(float degrees) {
        return (float) m_14175_(degrees);
    }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** rotLerp: turns from {@code start} towards {@code end} the short way round. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    /** nextInt: a whole number from {@code min} to {@code max}, both included. */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : min + random.m_188503_(max - min + 1);
    }
}
