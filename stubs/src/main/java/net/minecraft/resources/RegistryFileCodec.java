// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFileCodec {
    private RegistryFileCodec() {
    }

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry, Codec<E> direct) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Holder<E> input) {
                // Any keyed holder encodes as its id; Minecraft does that only with RegistryOps,
                // else inlining the value.
                return input.unwrapKey().map(key -> DataResult.success(ops.createString(key.identifier().toString())))
                        .orElseGet(() -> direct.encodeStart(ops, input.value()));
            }

            @Override public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
                if (ops.getStringValue(input).isError()) return direct.parse(ops, input).map(Holder::direct);
                // Minecraft decodes inline here instead of failing.
                if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't look up " + registry + " here");
                return Identifier.CODEC.parse(ops, input).flatMap(id -> registryOps.<E>getter(registry)
                        .map(getter -> getter.get(ResourceKey.create(registry, id))
                                .<DataResult<Holder<E>>>map(DataResult::success)
                                .orElseGet(() -> DataResult.error(() -> "Missing " + id + " in " + registry)))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry " + registry)));
            }
        };
    }
}
