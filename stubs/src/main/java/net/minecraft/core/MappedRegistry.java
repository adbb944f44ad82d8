// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public class MappedRegistry<T> implements Registry<T>, HolderOwner<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;

    /**
     * The lifecycle argument is ignored; the game's registry keeps it.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }

    /**
     * The RegistrationInfo is ignored here; the game's registry stores one per key.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        if (frozen) throw new IllegalStateException("Registry is already frozen: " + this.key);
        if (byLocation.containsKey(key.identifier()) || byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate key or value " + key);
        Holder.Reference<T> reference = new Holder.Reference<>(this, key, value);
        byId.add(reference);
        byLocation.put(key.identifier(), reference);
        byValue.put(value, reference);
        return reference;
    }

    /**
     * Only sets the flag; the game's freeze also checks for unbound entries and tags and throws on
     * them.
     */
    public void freeze() { frozen = true; }

    public void bindAllTagsToEmpty() {
        Map<TagKey<T>, List<Holder<T>>> empty = new HashMap<>();
        tags.keySet().forEach(tag -> empty.put(tag, List.of()));
        prepareTagReload(new TagLoader.LoadResult<>(key, empty)).apply();
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public Identifier getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().identifier();
    }

    @Override public T getValue(Identifier id) {
        Holder.Reference<T> reference = byLocation.get(id);
        return reference == null ? null : reference.value();
    }

    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byLocation.get(id)); }

    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return key.registry().equals(this.key.identifier()) ? get(key.identifier()) : Optional.empty();
    }

    @Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override public boolean containsKey(Identifier id) { return byLocation.containsKey(id); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    @Override public IdMap<Holder<T>> asHolderIdMap() {
        return new IdMap<>() {
            @Override public int getId(Holder<T> holder) { return byId.indexOf(holder); }

            @Override public Holder<T> byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }

            @Override public int size() { return byId.size(); }

            @Override public Iterator<Holder<T>> iterator() { return List.<Holder<T>>copyOf(byId).iterator(); }
        };
    }

    @Override public int getId(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? -1 : byId.indexOf(reference);
    }

    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

    @Override public int size() { return byId.size(); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public Stream<T> stream() { return byId.stream().map(Holder.Reference::value); }

    @Override public Stream<HolderSet.Named<T>> getTags() { return tags.values().stream(); }

    @Override public PendingTags<T> prepareTagReload(TagLoader.LoadResult<T> result) {
        if (!result.key().equals(key)) throw new IllegalStateException("Tags of " + result.key() + " given to " + key);
        Map<TagKey<T>, HolderSet.Named<T>> next = new LinkedHashMap<>();
        result.tags().forEach((tag, holders) -> next.put(tag, new HolderSet.Named<>(tag, List.copyOf(holders))));
        return new PendingTags<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }

            @Override public HolderLookup.RegistryLookup<T> lookup() {
                return new HolderLookup.RegistryLookup<>() {
                    @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }

                    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> element) { return MappedRegistry.this.get(element); }

                    @Override public Stream<Holder.Reference<T>> listElements() { return MappedRegistry.this.listElements(); }
                };
            }

            @Override public void apply() {
                Map<Holder.Reference<T>, List<TagKey<T>>> byHolder = new IdentityHashMap<>();
                next.values().forEach(set -> set.contents().forEach(holder -> byHolder.computeIfAbsent((Holder.Reference<T>) holder, h -> new ArrayList<>()).add(set.key())));
                byId.forEach(reference -> reference.bindTags(byHolder.getOrDefault(reference, List.of())));
                tags = next;
            }
        };
    }

    @Override public String toString() { return "Registry[" + key + "]"; }
}
