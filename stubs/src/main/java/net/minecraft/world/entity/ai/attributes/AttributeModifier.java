// Stand-in for Minecraft's AttributeModifier: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class AttributeModifier {
    public AttributeModifier(java.util.UUID a0, String a1, double a2, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation a3) { }
    public UUID m_22209_() { return null; }
    public net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation m_22217_() { return null; }
    public double m_22218_() { return 0.0; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
    }
}
