// Stand-in for Forge's LazyOptional: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

/** A value that may be missing, made on first use (an object's answer to {@code getCapability}). */
public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /** A present value, made by the supplier when first resolved. */
    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        // Forge gives empty() for a null supplier; here resolve() then throws.
        return new LazyOptional<>(Lazy.of(supplier));
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public Optional<T> resolve() {
        return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
    }
}
