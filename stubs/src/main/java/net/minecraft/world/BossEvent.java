// Stand-in for Minecraft's BossEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public abstract class BossEvent {

    public enum BossBarColor {
        GREEN, PURPLE, RED, YELLOW;
    }

    public enum BossBarOverlay {
        NOTCHED_10;
    }
}
