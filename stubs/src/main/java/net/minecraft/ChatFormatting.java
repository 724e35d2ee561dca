// Stand-in for Minecraft's ChatFormatting: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft;

import java.util.*;
import java.util.function.*;

public enum ChatFormatting {
    AQUA, BLUE, BOLD, DARK_GRAY, DARK_GREEN, DARK_PURPLE, DARK_RED, GOLD, GRAY, GREEN, ITALIC, LIGHT_PURPLE, RED, YELLOW;
}
