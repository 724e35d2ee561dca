// Stand-in for Freecam's Freecam: only what palladiumcosmos uses, with plain behaviour.
package net.xolt.freecam;

/** Freecam (xolt): whether the camera is detached, and whether the player keeps control of its body. */
public class Freecam {
    private static boolean enabled;
    private static boolean playerControl;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isPlayerControlEnabled() {
        return playerControl;
    }

    /** What the freecam key does. */
    public static void toggle() {
        // Only the flag flips here; Freecam itself also detaches the camera from the player.
        enabled = !enabled;
    }

    /** What the player-control key does. */
    public static void togglePlayerControl() {
        playerControl = !playerControl;
    }
}
