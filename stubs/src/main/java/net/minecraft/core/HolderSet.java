// Stand-in for Minecraft's HolderSet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** A set of holders, e.g. the structures a search looks for. */
public interface HolderSet<T> extends Iterable<net.minecraft.core.Holder<T>> {
    /** Whether the holder is one of this set's. */
    boolean m_203333_(net.minecraft.core.Holder<T> holder);

    /** A set of the given holders (direct). */
    @SafeVarargs
    static <T> Direct<T> m_205809_(net.minecraft.core.Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    /** A set that lists its holders. */
    class Direct<T> implements HolderSet<T> {
        private final List<net.minecraft.core.Holder<T>> contents;

        public Direct(List<net.minecraft.core.Holder<T>> contents) {
            this.contents = contents;
        }

        @Override
        public boolean m_203333_(net.minecraft.core.Holder<T> holder) {
            for (net.minecraft.core.Holder<T> own : contents) {
                // Matches any holder of the same object; the game compares holders themselves.
                if (own == holder || own.m_203334_() == holder.m_203334_()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Iterator<net.minecraft.core.Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
