// Stand-in for Minecraft's WorldgenRandom: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen;

import java.util.*;
import java.util.function.*;

public class WorldgenRandom implements net.minecraft.util.RandomSource {
}
