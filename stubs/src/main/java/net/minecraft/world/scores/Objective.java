// Stand-in for Minecraft's Objective: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

import java.util.*;
import java.util.function.*;

public class Objective {
}
