// Stand-in for Zergatul Freecam's FreeCam: only what palladiumcosmos uses, with plain behaviour.
package com.zergatul.freecam;

/** FreeCam (zergatul): whether the camera is detached. */
public class FreeCam {
    public static final FreeCam INSTANCE = new FreeCam();

    private boolean active;

    public boolean isActive() {
        return active;
    }

    /** What the freecam key does. */
    public void toggle() {
        active = !active;
    }
}
