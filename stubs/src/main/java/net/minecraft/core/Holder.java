// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    Optional<ResourceKey<T>> unwrapKey();

    Stream<TagKey<T>> tags();

    /** Whether value() has a value to give. */
    default boolean isBound() { return true; }

    default String getRegisteredName() { return unwrapKey().map(key -> key.identifier().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return false; }

        @Override public boolean is(ResourceKey<T> key) { return false; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        /**
         * Tags start as an empty set, so is(TagKey) is false and tags() is empty before bindTags;
         * the game's Reference throws while its tags are unbound.
         */
        private Set<TagKey<T>> tags = Set.of();

        /**
         * The owner argument is dropped; the game's Reference keeps its owner and checks it when
         * serializing.
         */
        Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }

        public ResourceKey<T> key() { return key; }

        @Override public boolean isBound() { return value != null; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value " + key);
            return value;
        }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override public boolean is(ResourceKey<T> key) { return this.key.equals(key); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }

        void bindTags(Collection<TagKey<T>> tags) { this.tags = new LinkedHashSet<>(tags); }

        @Override public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
