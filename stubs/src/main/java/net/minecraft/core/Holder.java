// Stand-in for Minecraft's Holder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

/** A value as the registries hand it out: directly, or by reference with its key. */
public interface Holder<T> {
    /** The value this holder stands for. */
    T m_203334_();

    /** Holds a value directly. */
    static <T> Holder<T> m_205709_(T value) {
        return () -> value;
    }

    /** A registered value, known by its key. */
    class Reference<T> implements Holder<T> {
        private final net.minecraft.resources.ResourceKey<T> key;
        private final T value;

        public Reference(net.minecraft.resources.ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public net.minecraft.resources.ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
