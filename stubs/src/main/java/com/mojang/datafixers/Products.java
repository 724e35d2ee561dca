// Stand-in for DataFixerUpper's Products: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Groups of record fields, applied to a constructor to give the record's codec. */
public interface Products {

    @SuppressWarnings("unchecked")
    private static <T> T read(App<?, T> field, com.google.gson.JsonObject object) {
        return ((RecordCodecBuilder<?, T>) field).decoder().decode(object);
    }

    @SuppressWarnings("unchecked")
    private static <F extends K1, R> App<F, R> record(com.mojang.serialization.MapCodec<R> decoder) {
        return (App<F, R>) (App<?, R>) new RecordCodecBuilder<Object, R>(decoder);
    }

    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        /**
         * The instance argument is ignored and each field is decoded straight from the JSON
         * object; DataFixerUpper's apply instead combines the fields through the instance (map,
         * ap2, ap5).
         */
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function<T1, R> function) {
            return record(object -> function.apply(read(t1, object)));
        }
    }

    final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, BiFunction<T1, T2, R> function) {
            return record(object -> function.apply(read(t1, object), read(t2, object)));
        }
    }

    final class P5<F extends K1, T1, T2, T3, T4, T5> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;

        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance,
                                   Function5<T1, T2, T3, T4, T5, R> function) {
            return record(object -> function.apply(read(t1, object), read(t2, object), read(t3, object),
                    read(t4, object), read(t5, object)));
        }
    }
}
