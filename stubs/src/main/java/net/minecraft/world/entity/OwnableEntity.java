// Stand-in for Minecraft's OwnableEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public interface OwnableEntity {
    default UUID m_21805_() { return null; }
}
