// Stand-in for Minecraft's InteractionResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public enum InteractionResult {
    CONSUME, PASS, SUCCESS;
    public static net.minecraft.world.InteractionResult m_19078_(boolean a0) { return null; }
}
