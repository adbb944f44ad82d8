// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.packs.PackResources;

public final class PackRepository {
    private final ServerPacksSource source;
    private Map<String, Supplier<PackResources>> available = Map.of();
    private List<String> selected = List.of();

    public PackRepository(ServerPacksSource source) { this.source = source; }

    public void reload() {
        available = source.discover();
        selected = selected.stream().filter(available::containsKey).toList();
    }

    /**
     * This stub only drops duplicates and unknown ids; the game also inserts required packs.
     */
    public void setSelected(Collection<String> ids) { selected = ids.stream().distinct().filter(available::containsKey).toList(); }

    public List<PackResources> openAllSelected() {
        List<PackResources> open = new ArrayList<>();
        selected.forEach(id -> open.add(available.get(id).get()));
        return open;
    }
}
