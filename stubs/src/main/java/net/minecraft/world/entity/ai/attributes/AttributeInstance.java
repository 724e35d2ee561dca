// Stand-in for Minecraft's AttributeInstance: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class AttributeInstance {
    public net.minecraft.world.entity.ai.attributes.Attribute m_22099_() { return null; }
    public net.minecraft.world.entity.ai.attributes.AttributeModifier m_22111_(UUID a0) { return null; }
    public double m_22115_() { return 0.0; }
    public void m_22118_(net.minecraft.world.entity.ai.attributes.AttributeModifier a0) { }
    public void m_22120_(UUID a0) { }
    public Set<net.minecraft.world.entity.ai.attributes.AttributeModifier> m_22122_() { return null; }
    public double m_22135_() { return 0.0; }
}
