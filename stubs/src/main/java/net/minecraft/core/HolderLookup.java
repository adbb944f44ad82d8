// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.identifier() + " not found")); }

        @SuppressWarnings("unchecked")
        static Provider create(Stream<? extends RegistryLookup<?>> lookups) {
            // In this stub a duplicate registry key keeps the later lookup, whereas the game's
            // collector throws on a duplicate key.
            Map<ResourceKey<?>, RegistryLookup<?>> byKey = lookups.collect(Collectors.toMap(RegistryLookup::key, Function.identity(), (a, b) -> b, java.util.LinkedHashMap::new));
            return new Provider() {
                @Override public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return Optional.ofNullable((RegistryLookup<T>) byKey.get(key)); }
            };
        }
    }
}
