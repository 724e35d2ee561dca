// Stand-in for Minecraft's ByteTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A byte; booleans are stored as 1 or 0. */
public class ByteTag extends NumericTag {
    public ByteTag(byte value) {
        super(value);
    }

    @Override
    public byte id() {
        return 1;
    }
}
