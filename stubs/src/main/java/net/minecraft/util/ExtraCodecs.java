// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class ExtraCodecs {
    private ExtraCodecs() {
    }

    public static <E> Codec<E> dispatch(Supplier<Map<Identifier, MapCodec<? extends E>>> known, Function<? super E, MapCodec<? extends E>> codec) {
        return Identifier.CODEC.dispatch("type", value -> known.get().entrySet().stream()
                .filter(entry -> entry.getValue() == codec.apply(value)).findFirst().orElseThrow().getKey(),
                id -> known.get().containsKey(id) ? known.get().get(id) : new MapCodec<E>() {
                    @Override public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                        return DataResult.error(() -> "Unknown type " + id);
                    }

                    @Override public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> output) {
                        return DataResult.error(() -> "Unknown type " + id);
                    }
                });
    }
}
