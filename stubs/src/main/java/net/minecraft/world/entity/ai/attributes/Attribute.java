// Stand-in for Minecraft's Attribute: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

/**
 * A kind of number a living entity has (max health, attack damage, a mod's flight speed ...),
 * with a default and the range its value is clamped to.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    /**
     * Minecraft clamps only in RangedAttribute; its plain Attribute keeps values unchanged.
     */
    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() { return defaultValue; }

    @Override
    public String toString() { return descriptionId; }

    /** sanitizeValue: clamps to the attribute's range. */
    public double m_6740_(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
