// Stand-in for Minecraft's ConfiguredFeature: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.feature;

import java.util.*;
import java.util.function.*;

public class ConfiguredFeature<FC, F> {
}
