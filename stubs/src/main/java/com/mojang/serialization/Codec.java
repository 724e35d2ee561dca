// Stand-in for DataFixerUpper's Codec: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Optional;

/**
 * Turns JSON into a value, as the game reads its data files. A value that does not fit throws
 * {@link IllegalArgumentException} with the reason.
 */
public interface Codec<A> {
    Codec<Integer> INT = json -> {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Not a number: " + json);
        }
        return json.getAsInt();
    };
    Codec<Double> DOUBLE = json -> {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Not a number: " + json);
        }
        return json.getAsDouble();
    };

    A decode(JsonElement json);

    static Codec<Integer> intRange(int min, int max) {
        return checkRange(INT, min, max);
    }

    static Codec<Double> doubleRange(double min, double max) {
        return checkRange(DOUBLE, min, max);
    }

    private static <N extends Number & Comparable<N>> Codec<N> checkRange(Codec<N> codec, N min, N max) {
        return json -> {
            N value = codec.decode(json);
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
                throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            }
            return value;
        };
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return object -> {
            if (!object.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + object);
            }
            return decode(object.get(name));
        };
    }

    /** A field that may be missing; a present field must still decode. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return object -> object.has(name) ? Optional.of(decode(object.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return object -> object.has(name) ? decode(object.get(name)) : defaultValue;
    }

    /** Reads a whole object with a map codec. */
    static <A> Codec<A> of(MapCodec<A> fields) {
        return json -> {
            if (!json.isJsonObject()) {
                throw new IllegalArgumentException("Not a JSON object: " + json);
            }
            JsonObject object = json.getAsJsonObject();
            return fields.decode(object);
        };
    }
}
