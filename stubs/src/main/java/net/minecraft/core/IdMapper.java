// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdMapper<T> implements IdMap<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<T> values = new ArrayList<>();

    public void add(T value) {
        ids.put(value, values.size());
        values.add(value);
    }

    @Override public int getId(T value) { return ids.getOrDefault(value, -1); }

    @Override public T byId(int id) { return id >= 0 && id < values.size() ? values.get(id) : null; }

    @Override public int size() { return ids.size(); }

    @Override public Iterator<T> iterator() { return values.iterator(); }
}
