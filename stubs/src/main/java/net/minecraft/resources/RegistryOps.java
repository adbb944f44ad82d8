// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final RegistryInfoLookup lookup;

    private RegistryOps(DynamicOps<T> delegate, RegistryInfoLookup lookup) {
        this.delegate = delegate;
        this.lookup = lookup;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryInfoLookup lookup) { return new RegistryOps<>(delegate, lookup); }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        return create(delegate, new RegistryInfoLookup() {
            @Override public <E> Optional<HolderGetter<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return lookup.<E>lookup(key).map(registry -> registry); }
        });
    }

    public <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<? extends E>> key) { return lookup.lookup(key); }

    /**
     * Gives only a getter; Minecraft's lookup also gives each registry's owner and lifecycle,
     * which its RegistryFileCodec checks before encoding an id.
     */
    public interface RegistryInfoLookup {
        <T> Optional<HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
    }

    @Override public T createNumeric(Number value) { return delegate.createNumeric(value); }

    @Override public T createString(String value) { return delegate.createString(value); }

    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }

    @Override public T createList(List<T> values) { return delegate.createList(values); }

    @Override public T createMap(Map<String, T> values) { return delegate.createMap(values); }

    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

    @Override public DataResult<List<T>> getList(T input) { return delegate.getList(input); }

    @Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}
