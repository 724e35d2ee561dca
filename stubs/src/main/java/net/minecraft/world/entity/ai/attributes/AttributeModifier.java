// Stand-in for Minecraft's AttributeModifier: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** A change to an attribute's value, known by its UUID. */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    /**
     * Minecraft compares modifiers by UUID; this class keeps identity equality.
     */
    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { return id; }
    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }

    @Override
    public String toString() { return "AttributeModifier{" + name + " " + operation + " " + amount + "}"; }

    /**
     * How the amount applies: added to the base, then the sum raised by amount times that sum,
     * then the total multiplied by (1 + amount).
     */
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
