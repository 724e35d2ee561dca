// Stand-in for Minecraft's Attribute: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class Attribute {
    public double m_6740_(double a0) { return 0.0; }
}
