// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.tags;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader<T> {
    private final ElementLookup<T> lookup;
    private final String directory;

    public TagLoader(ElementLookup<T> lookup, String directory) {
        this.lookup = lookup;
        this.directory = directory;
    }

    public Map<Identifier, List<T>> build(Map<Identifier, List<EntryWithSource>> tags) {
        Map<Identifier, List<T>> built = new LinkedHashMap<>();
        Set<Identifier> failed = new HashSet<>();
        for (Identifier id : tags.keySet()) resolve(id, tags, built, failed, new HashSet<>());
        return built;
    }

    private boolean resolve(Identifier id, Map<Identifier, List<EntryWithSource>> tags, Map<Identifier, List<T>> built, Set<Identifier> failed, Set<Identifier> visiting) {
        if (built.containsKey(id)) return true;
        if (failed.contains(id) || !tags.containsKey(id) || !visiting.add(id)) return false;
        Set<T> values = new LinkedHashSet<>();
        for (EntryWithSource source : tags.get(id)) {
            TagEntry entry = source.entry();
            boolean found;
            if (entry.tag()) {
                found = resolve(entry.id(), tags, built, failed, visiting);
                if (found) values.addAll(built.get(entry.id()));
            } else {
                Optional<? extends T> value = lookup.get(entry.id(), entry.required());
                found = value.isPresent();
                value.ifPresent(values::add);
            }
            // This stops at the first missing required entry and prints to standard error, where
            // the game logs all of the tag's missing references through its logger.
            if (!found && entry.required()) {
                System.err.println("Couldn't load tag " + id + " in " + directory + ": missing " + (entry.tag() ? "#" : "") + entry.id() + " from " + source.source());
                failed.add(id);
                return false;
            }
        }
        visiting.remove(id);
        built.put(id, new ArrayList<>(values));
        return true;
    }

    public static List<Registry.PendingTags<?>> loadTagsForExistingRegistries(ResourceManager manager, RegistryAccess access) {
        return access.registries().<Registry.PendingTags<?>>map(registry -> loadPendingTags(manager, registry)).toList();
    }

    private static <T> Registry.PendingTags<T> loadPendingTags(ResourceManager manager, Registry<T> registry) {
        String directory = "tags/" + registry.key().identifier().getPath();
        Map<Identifier, List<EntryWithSource>> files = new LinkedHashMap<>();
        // The manager's listResources keeps one resource per name, so only the last pack's file
        // for a tag is read and the merge below never sees two files, where the game reads every
        // pack's file and appends unless replace is set.
        manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - 5));
            try (var reader = resource.openAsReader()) {
                TagFile tag = TagFile.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                List<EntryWithSource> entries = tag.replace() ? new ArrayList<>() : files.getOrDefault(id, new ArrayList<>());
                tag.entries().forEach(entry -> entries.add(new EntryWithSource(entry, resource.sourcePackId())));
                files.put(id, entries);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        new TagLoader<Holder<T>>((id, required) -> registry.get(id), directory).build(files)
            .forEach((id, holders) -> tags.put(TagKey.create(registry.key(), id), holders));
        return registry.prepareTagReload(new LoadResult<>(registry.key(), tags));
    }

    public static List<HolderLookup.RegistryLookup<?>> buildUpdatedLookups(RegistryAccess.Frozen access, List<Registry.PendingTags<?>> pending) {
        Map<ResourceKey<?>, HolderLookup.RegistryLookup<?>> updated = new HashMap<>();
        pending.forEach(tags -> updated.put(tags.key(), tags.lookup()));
        return access.registries().<HolderLookup.RegistryLookup<?>>map(registry -> updated.getOrDefault(registry.key(), registry)).toList();
    }

    public interface ElementLookup<T> {
        Optional<? extends T> get(Identifier id, boolean required);
    }

    public record EntryWithSource(TagEntry entry, String source) {}

    public record LoadResult<T>(ResourceKey<? extends Registry<T>> key, Map<TagKey<T>, List<Holder<T>>> tags) {}
}
