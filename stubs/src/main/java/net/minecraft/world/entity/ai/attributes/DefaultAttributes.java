// Stand-in for Minecraft's DefaultAttributes: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class DefaultAttributes {
    public static boolean m_22301_(net.minecraft.world.entity.EntityType a0) { return false; }
}
