// Stand-in for Minecraft's StateDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;

public class StateDefinition<O, S> {
    public net.minecraft.world.level.block.state.properties.Property<?> m_61081_(String a0) { return null; }
}
