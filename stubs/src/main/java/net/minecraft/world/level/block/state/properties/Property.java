// Stand-in for Minecraft's Property: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.function.*;

public abstract class Property<T extends Comparable<T>> {
    public Optional<T> m_6215_(String a0) { return null; }
}
