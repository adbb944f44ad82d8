// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only getKey and getValue fall back to the default here; getId and byId are not overridden, so an
 * unknown value gives -1 and an unknown id gives null, where the game's defaulted registry gives
 * the default entry for both.
 */
public class DefaultedRegistry<T> extends MappedRegistry<T> {
    private final Identifier defaultKey;

    public DefaultedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        super(key, lifecycle);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    @Override public Identifier getKey(T value) {
        Identifier id = super.getKey(value);
        return id != null ? id : defaultKey;
    }

    @Override public T getValue(Identifier id) {
        T value = super.getValue(id);
        return value != null ? value : super.getValue(defaultKey);
    }
}
