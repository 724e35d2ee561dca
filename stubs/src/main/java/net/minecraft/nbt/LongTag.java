// Stand-in for Minecraft's LongTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A long. */
public class LongTag extends NumericTag {
    public LongTag(long value) {
        super(value);
    }

    @Override
    public byte id() {
        return 4;
    }
}
