// Stand-in for Minecraft's BossEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** A boss bar; its colours and overlays (the server's bar keeps the state). */
public abstract class BossEvent {

    public enum BossBarColor {
        /**
         * Only some of the game's colours, so ordinals differ from the game's.
         */
        GREEN, PURPLE, RED, YELLOW
    }

    public enum BossBarOverlay {
        NOTCHED_10
    }
}
