// Stand-in for Minecraft's FloatTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A float. */
public class FloatTag extends NumericTag {
    public FloatTag(float value) {
        super(value);
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte id() {
        return 5;
    }
}
