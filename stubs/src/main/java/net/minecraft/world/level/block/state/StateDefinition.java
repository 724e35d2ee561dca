// Stand-in for Minecraft's StateDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * The properties of an owner (a block) and its states. There is one state object per combination of
 * values, made on first use, so states can be compared with {@code ==} as in the game.
 */
public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties,
            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        for (Property<?> property : properties) {
            this.properties.put(property.getName(), property);
        }
        this.factory = factory;
    }

    /** getProperty: the property with that name, or null. */
    public Property<?> m_61081_(String name) {
        return properties.get(name);
    }

    /** The state with every property at its first (default) value. */
    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties.values()) {
            values.put(property, property.getPossibleValues().get(0));
        }
        return state(values);
    }

    /** The one state with these values (one for each property, in the definition's order). */
    public S state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values,
                key -> factory.apply(owner, Collections.unmodifiableMap(new LinkedHashMap<>(key))));
    }

    /** Collects the properties a block declares. */
    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // Duplicate properties are accepted here and the later one replaces the earlier by
            // name; Minecraft's builder throws on a name added twice.
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> build(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
