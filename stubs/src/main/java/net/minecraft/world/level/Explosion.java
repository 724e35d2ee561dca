// Stand-in for Minecraft's Explosion: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public class Explosion {
}
