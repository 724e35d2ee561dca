// Stand-in for Minecraft's AttributeSupplier: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class AttributeSupplier {

    public static class Builder {
        public net.minecraft.world.entity.ai.attributes.AttributeSupplier m_22265_() { return null; }
        public net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_22268_(net.minecraft.world.entity.ai.attributes.Attribute a0, double a1) { return null; }
    }
}
