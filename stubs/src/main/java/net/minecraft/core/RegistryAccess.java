// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(List.of());

    @Override <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) { return new ImmutableRegistryAccess(registries.stream().<Registry<?>>map(registry -> registry).toList()); }

    interface Frozen extends RegistryAccess {
    }

    final class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        /**
         * A duplicate registry key keeps the later registry in this stub; the game's map collector
         * throws instead.
         */
        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) { registries.forEach(registry -> this.registries.put(registry.key(), registry)); }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }

        @Override public Stream<Registry<?>> registries() { return registries.values().stream(); }
    }
}
