// Stand-in for Minecraft's IntTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** An int. */
public class IntTag extends NumericTag {
    public IntTag(int value) {
        super(value);
    }

    @Override
    public byte id() {
        return 3;
    }
}
