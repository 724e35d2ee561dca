// Stand-in for Minecraft's AttributeMap: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * A living entity's attribute instances. An attribute its type's supplier lists starts at the
 * supplier's base value; any other attribute asked for (a player's, or another mod's) is made on
 * first use at the attribute's default, as if every entity carried every registered attribute.
 */
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    /** @param supplier the type's attributes, or null for none */
    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance */
    public AttributeInstance m_22146_(Attribute attribute) {
        // Unlisted attributes give null in Minecraft; this makes one at default.
        return instances.computeIfAbsent(attribute, key -> {
            Double base = supplier == null ? null : supplier.baseValue(key);
            return new AttributeInstance(key, base != null ? base : key.m_22082_());
        });
    }

    /** getValue */
    public double m_22181_(Attribute attribute) { return m_22146_(attribute).m_22135_(); }
}
