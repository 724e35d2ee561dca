// Stand-in for Minecraft's Biome: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.biome;

import java.util.*;
import java.util.function.*;

public class Biome {
}
