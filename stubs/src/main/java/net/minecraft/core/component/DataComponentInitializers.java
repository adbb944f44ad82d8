// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;

public final class DataComponentInitializers {
    private record Initializer<T>(Item item, DataComponentType<T> type, Function<HolderLookup.Provider, T> value) {
        PendingComponents build(HolderLookup.Provider lookup) {
            T computed = value.apply(lookup);
            return () -> item.setDefaultComponent(type, computed);
        }
    }

    private final List<Initializer<?>> initializers = new ArrayList<>();

    public <T> void add(Item item, DataComponentType<T> type, Function<HolderLookup.Provider, T> value) { initializers.add(new Initializer<>(item, type, value)); }

    public List<PendingComponents> build(HolderLookup.Provider lookup) { return initializers.stream().map(initializer -> initializer.build(lookup)).toList(); }

    public interface PendingComponents {
        void apply();
    }
}
