// Stand-in for Minecraft's InteractionHand: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
