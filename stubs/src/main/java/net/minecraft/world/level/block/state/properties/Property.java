// Stand-in for Minecraft's Property: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * A named block state property with a fixed list of possible values; the first value is the one
 * a block's default state has.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** The name used in block state text, e.g. {@code facing} in {@code chest[facing=north]}. */
    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The value whose text is {@code value} (as {@link #getName(Comparable)} writes it), if any. */
    public Optional<T> m_6215_(String value) {
        return values.stream().filter(candidate -> getName(candidate).equals(value)).findFirst();
    }

    /** The text of a value. */
    public abstract String getName(T value);

    @Override
    public String toString() {
        // This gives only the name; the game's text also lists the value class and the possible
        // values.
        return name;
    }
}
