/*
 * Uses reflection to check two freecam implementations by class name, and holdStill freezes the
 * local player while either one reports an active camera. The lookup runs once, on the first
 * active() call. A class that is absent leaves its Method fields null, and call turns that into
 * false. holdStill decides whether to freeze only when freecam switches on, and keeps that
 * decision until freecam turns off.
 */
package net.zenravia.palladiumcosmos.client;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Detects installed Freecam mods by reflection and holds the player still in mid-air while the
 * camera is detached.
 */
public final class FreecamCompat {

    private static Method xoltEnabled;
    private static Method xoltPlayerControl;
    private static Method zergatulActive;
    private static Object zergatul;
    /**
     * Set before the lookups run, so a lookup that fails is not retried on later calls.
     */
    private static boolean looked;
    private static boolean wasActive;
    private static boolean frozen;

    private FreecamCompat() {}

    private static void lookUp() {
        looked = true;
        try {
            Class<?> xolt = Class.forName("net.xolt.freecam.Freecam");
            xoltEnabled = xolt.getMethod("isEnabled");
            xoltPlayerControl = xolt.getMethod("isPlayerControlEnabled");
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
        try {
            Class<?> z = Class.forName("com.zergatul.freecam.FreeCam");
            zergatul = z.getField("INSTANCE").get(null);
            zergatulActive = z.getMethod("isActive");
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
    }

    private static boolean call(Method method, Object target) {
        try {
            // method != null short-circuits before invoke. A null result from invoke would throw
            // when unboxed, and that is caught as a RuntimeException, giving false.
            return method != null && (Boolean) method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private static boolean active() {
        if (!looked) {
            lookUp();
        }
        // The first implementation counts only when it is enabled and player control is off. The
        // second only needs isActive on its INSTANCE to return true.
        return (call(xoltEnabled, null) && !call(xoltPlayerControl, null))
                || call(zergatulActive, zergatul);
    }

    /** Keeps the local player still while freecam is active, if it was airborne when freecam started. */
    public static boolean holdStill(LocalPlayer player) {
        // Only the client's own player is ever held.
        if (player != Minecraft.m_91087_().f_91074_) {
            return false;
        }
        boolean active = active();
        // Decided only when freecam switches on: frozen when m_20096_, m_20069_ and m_20159_ are
        // all false and f_19789_ is under 2. For example, with f_19789_ at 3 the player is not
        // frozen for that whole freecam session.
        if (active && !wasActive) {
            frozen = !player.m_20096_() && !player.m_20069_() && !player.m_20159_()
                    && player.f_19789_ < 2.0F;
        }
        // Keeping the previous value means that toggling freecam off and on again re-evaluates
        // frozen.
        wasActive = active;
        if (active && frozen) {
            // Zeroes the value on every call and resets f_19789_ to 0, so neither builds up while
            // the player is held. Returning true tells the caller the player was held this call.
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            return true;
        }
        return false;
    }
}
