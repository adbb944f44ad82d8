// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LayeredRegistryAccess<T> {
    private final List<T> keys;
    private final List<RegistryAccess.Frozen> values;

    public LayeredRegistryAccess(List<T> keys) { this(keys, Collections.nCopies(keys.size(), RegistryAccess.EMPTY)); }

    private LayeredRegistryAccess(List<T> keys, List<RegistryAccess.Frozen> values) {
        this.keys = List.copyOf(keys);
        this.values = List.copyOf(values);
    }

    public RegistryAccess.Frozen getLayer(T layer) { return values.get(keys.indexOf(layer)); }

    public RegistryAccess.Frozen getAccessForLoading(T layer) { return join(values.subList(0, keys.indexOf(layer))); }

    public LayeredRegistryAccess<T> replaceFrom(T layer, RegistryAccess.Frozen... accesses) {
        // An unknown layer or too many accesses fail here with a list index exception, where the
        // game throws IllegalStateException.
        int from = keys.indexOf(layer);
        List<RegistryAccess.Frozen> next = new ArrayList<>(values);
        for (int i = 0; i < accesses.length; i++) next.set(from + i, accesses[i]);
        return new LayeredRegistryAccess<>(keys, next);
    }

    public RegistryAccess.Frozen compositeAccess() { return join(values); }

    private static RegistryAccess.Frozen join(List<RegistryAccess.Frozen> accesses) { return new RegistryAccess.ImmutableRegistryAccess(accesses.stream().flatMap(RegistryAccess::registries).toList()); }
}
