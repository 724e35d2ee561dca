// Stand-in for Minecraft's IntArrayTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.Arrays;

/** An int array (kept as given, not copied). */
public class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] values() {
        return values;
    }

    @Override
    public byte id() {
        return 11;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(values, tag.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
