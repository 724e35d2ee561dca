// Stand-in for Minecraft's Difficulty: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public enum Difficulty {
    PEACEFUL;
}
