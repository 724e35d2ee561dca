// Stand-in for Minecraft's ItemLike: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public interface ItemLike {
}
