// Stand-in for Forge's Lazy: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

/** A supplier whose value is made once, on first use. */
public interface Lazy<T> extends Supplier<T> {
    /** Runs the supplier once, on first use, and keeps its value. */
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    value = supplier.get();
                    done = true;
                }
                return value;
            }
        };
    }

    /** As {@link #of}, safe to call from several threads at once: the supplier still runs once. */
    static <T> Lazy<T> concurrentOf(Supplier<T> supplier) {
        Lazy<T> lazy = of(supplier);
        return new Lazy<>() {
            @Override
            public synchronized T get() {
                return lazy.get();
            }
        };
    }
}
