// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagLoader;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, IdMap<T> {
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    T getValue(Identifier id);

    Optional<Holder.Reference<T>> get(Identifier id);

    Set<Identifier> keySet();

    boolean containsKey(Identifier id);

    Holder<T> wrapAsHolder(T value);

    IdMap<Holder<T>> asHolderIdMap();

    Stream<T> stream();

    Stream<HolderSet.Named<T>> getTags();

    @Override default Stream<Holder.Reference<T>> listElements() { return keySet().stream().map(id -> get(id).orElseThrow()); }

    PendingTags<T> prepareTagReload(TagLoader.LoadResult<T> tags);

    interface PendingTags<T> {
        ResourceKey<? extends Registry<? extends T>> key();

        HolderLookup.RegistryLookup<T> lookup();

        void apply();
    }

    /**
     * Casts to MappedRegistry, so any other Registry gives a ClassCastException; the game's
     * version casts to WritableRegistry.
     */
    static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), Identifier.parse(name)), value, RegistrationInfo.BUILT_IN);
        return value;
    }
}
