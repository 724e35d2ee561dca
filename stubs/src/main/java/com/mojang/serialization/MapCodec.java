// Stand-in for DataFixerUpper's MapCodec: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads a value from the fields of a JSON object. */
public interface MapCodec<A> {
    A decode(JsonObject object);

    /** Names the getter that reads this field back from the record, for a record codec. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        // The getter is ignored here; DataFixerUpper keeps it so the record codec can also encode.
        return new RecordCodecBuilder<>(this);
    }
}
