// Stand-in for Minecraft's BooleanProperty: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.function.*;

public class BooleanProperty extends Property<Boolean> {
}
