// Stand-in for Minecraft's AttributeSupplier: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** An entity type's attributes with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    /** The base value the type gives the attribute, or null when it does not list it. */
    public Double baseValue(Attribute attribute) { return baseValues.get(attribute); }

    /** Collects attributes and base values; a later value for the same attribute wins. */
    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        /** add */
        public Builder m_22268_(Attribute attribute, double baseValue) {
            // Minecraft throws when adding after build; this builder still accepts it.
            baseValues.put(attribute, baseValue);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(baseValues); }
    }
}
