// Stand-in for Minecraft's DoubleTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A double. */
public class DoubleTag extends NumericTag {
    public DoubleTag(double value) {
        super(value);
    }

    @Override
    public byte id() {
        return 6;
    }
}
