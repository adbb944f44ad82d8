// Small working replacement of the serialization library: only what the parity code and the stand-in use.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }

        @Override public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }

        @Override public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> kind) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) { return DataResult.success(ops.createNumeric(input)); }

            @Override public <T> DataResult<N> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(kind); }
        };
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) { return self.encodeStart(ops, from.apply(input)); }

            @Override public <T> DataResult<B> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(to); }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, B> to, Function<? super B, A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A value : input) {
                    DataResult<T> encoded = self.encodeStart(ops, value);
                    if (encoded.isError()) return DataResult.error(() -> encoded.error().orElseThrow());
                    out.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                // Stops at the first element that fails and keeps no partial list, whereas the
                // library's list codec decodes every element, joins the error messages and keeps
                // the good elements as a partial result.
                return ops.getList(input).flatMap(values -> {
                    List<A> out = new ArrayList<>();
                    for (T value : values) {
                        DataResult<A> decoded = self.parse(ops, value);
                        if (decoded.isError()) return DataResult.error(() -> decoded.error().orElseThrow());
                        out.add(decoded.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) { return optionalFieldOf(name, null); }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (input.containsKey(name)) return self.parse(ops, input.get(name));
                return fallback != null ? DataResult.success(fallback) : DataResult.error(() -> "No key " + name + " in " + input.keySet());
            }

            @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> output) {
                if (input == null || input.equals(fallback)) return DataResult.success(output);
                return self.encodeStart(ops, input).map(value -> {
                    output.put(name, value);
                    return output;
                });
            }
        };
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> typeField = fieldOf(typeKey);
        return new MapCodec<E>() {
            @Override public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                return typeField.decode(ops, input).flatMap(kind -> {
                    Map<String, T> rest = new LinkedHashMap<>(input);
                    // The chosen codec decodes the map without the type key, while the library's
                    // dispatch codec hands it the whole map.
                    rest.remove(typeKey);
                    return codec.apply(kind).decode(ops, rest).map(value -> (E) value);
                });
            }

            @Override @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> output) {
                A kind = type.apply(input);
                return typeField.encode(kind, ops, output).flatMap(map -> ((MapCodec<E>) codec.apply(kind)).encode(input, ops, map));
            }
        }.codec();
    }
}
