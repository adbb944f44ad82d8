// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public final class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override public Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        for (PackResources pack : packs) {
            pack.listResources(type, directory).forEach((id, path) -> {
                if (filter.test(id)) found.put(id, new Resource() {
                    @Override public String sourcePackId() { return pack.packId(); }

                    @Override public BufferedReader openAsReader() throws java.io.IOException { return Files.newBufferedReader(path); }
                });
            });
        }
        return found;
    }
}
