// Stand-in for Minecraft's GameRules: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A world's game rules. Rules are registered once, by key, with the type that makes their
 * default value; each GameRules object (one per server) holds a value for every registered rule.
 */
public class GameRules {
    private static final Map<Key<?>, Type<?>> REGISTERED = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    /**
     * Registers a rule under its name. Registering a name again replaces its type: each boot of the host
     * constructs the mods again in the same JVM.
     */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name);
        // A repeated name replaces the old type, unlike the game, which throws
        // IllegalStateException on a duplicate registration.
        REGISTERED.put(key, type);
        return key;
    }

    /** The rule's value in this world, made from its default on first use. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        Type<?> type = REGISTERED.get(key);
        if (type == null) {
            throw new IllegalArgumentException("Unknown game rule " + key);
        }
        return (T) rules.computeIfAbsent(key, k -> type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    /** A rule's name; keys are equal by name. */
    public static final class Key<T extends Value<T>> {
        private final String id;

        public Key(String id) {
            this.id = id;
        }

        /** getDescriptionId: the rule's translation key. */
        public String m_46331_() {
            return "gamerule." + id;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key<?> key && key.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** Makes a rule's default value. */
    public static class Type<T extends Value<T>> {
        private final java.util.function.Supplier<T> factory;

        public Type(java.util.function.Supplier<T> factory) {
            this.factory = factory;
        }
    }

    /** A rule's value. */
    public abstract static class Value<T extends Value<T>> {
        /** The value as /gamerule prints it. */
        public abstract String m_5831_();
    }

    /** A true-or-false rule. */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean m_46223_() {
            return value;
        }

        /** Sets the value; the server is told, as the game does for rule watchers. */
        public void m_46246_(boolean value, net.minecraft.server.MinecraftServer server) {
            // The server goes unused here, unlike the game, which hands it to the rule's change
            // callback.
            this.value = value;
        }

        @Override
        public String m_5831_() {
            return Boolean.toString(value);
        }
    }

    public enum Category {
        MOBS, PLAYER, SPAWNING, UPDATES
    }
}
