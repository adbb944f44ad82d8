// Small working replacement of the serialization library: only what the parity code and the stand-in use.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> output);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value); }

            @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> output) {
                return DataResult.success(output);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(map -> self.decode(ops, map)); }
        };
    }

    public <O> Field<O, A> forGetter(Function<O, A> getter) { return new Field<>(this, getter); }

    public record Field<O, F>(MapCodec<F> codec, Function<O, F> getter) {
        <T> DataResult<Map<String, T>> encodeFrom(O value, DynamicOps<T> ops, Map<String, T> output) {
            return codec.encode(getter.apply(value), ops, output);
        }
    }

    @SafeVarargs
    public static <O> MapCodec<O> record(Function<Object[], O> create, Field<O, ?>... fields) {
        return new MapCodec<>() {
            @Override public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> value = fields[i].codec().decode(ops, input);
                    // Decoding stops at the first field that fails, whereas the library's record
                    // codec builder decodes every field and joins their error messages.
                    if (value.isError()) return DataResult.error(() -> value.error().orElseThrow());
                    values[i] = value.getOrThrow();
                }
                return DataResult.success(create.apply(values));
            }

            @Override public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> output) {
                DataResult<Map<String, T>> result = DataResult.success(output);
                for (Field<O, ?> field : fields) result = result.flatMap(map -> field.encodeFrom(input, ops, map));
                return result;
            }
        };
    }
}
