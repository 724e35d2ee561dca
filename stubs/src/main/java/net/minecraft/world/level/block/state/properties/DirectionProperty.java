// Stand-in for Minecraft's DirectionProperty: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.function.*;

public class DirectionProperty extends Property<net.minecraft.core.Direction> {
}
