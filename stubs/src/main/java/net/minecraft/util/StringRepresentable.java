// Stand-in for Minecraft's StringRepresentable: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

/** A value written in data files under its serialized name. */
public interface StringRepresentable {
    /** The name this value is written under. */
    String m_7912_();

    /** A codec that reads an enum constant by its serialized name (fromEnum). */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** Reads an enum constant by its serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;

        EnumCodec(E[] values) {
            this.values = values;
        }

        @Override
        public E decode(JsonElement json) {
            String name = json.getAsString();
            for (E value : values) {
                if (value.m_7912_().equals(name)) {
                    return value;
                }
            }
            // Throws here; the game's codec returns an error result instead.
            throw new IllegalArgumentException("Unknown element name: " + name);
        }
    }
}
