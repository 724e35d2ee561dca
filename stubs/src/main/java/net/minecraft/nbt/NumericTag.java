// Stand-in for Minecraft's NumericTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A number tag; any numeric tag reads as any width (an int tag read as a double, ...). */
public abstract class NumericTag implements Tag {
    private final Number number;

    protected NumericTag(Number number) {
        this.number = number;
    }

    public Number number() {
        return number;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && number.equals(((NumericTag) other).number);
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }

    @Override
    public String toString() {
        return number.toString();
    }
}
