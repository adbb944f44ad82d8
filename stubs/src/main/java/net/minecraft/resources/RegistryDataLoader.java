// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.decoration.PaintingVariant;

public final class RegistryDataLoader {
    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
    }

    /**
     * Only the painting variant registry here; Minecraft's list holds many more.
     */
    public static final List<RegistryData<?>> WORLD_REGISTRIES = List.of(new RegistryData<>(Registries.PAINTING_VARIANT, PaintingVariant.DIRECT_CODEC));

    private RegistryDataLoader() {
    }

    public static CompletableFuture<RegistryAccess.Frozen> load(ResourceManager manager, List<HolderLookup.RegistryLookup<?>> context, List<RegistryData<?>> registries, Executor executor) {
        return CompletableFuture.supplyAsync(() -> {
            List<MappedRegistry<?>> loaded = registries.stream().<MappedRegistry<?>>map(data -> new MappedRegistry<>(data.key(), Lifecycle.stable())).toList();
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, HolderLookup.Provider.create(Stream.concat(context.stream(), loaded.stream())));
            for (int i = 0; i < registries.size(); i++) loadContents(manager, ops, registries.get(i), loaded.get(i));
            loaded.forEach(MappedRegistry::freeze);
            return new RegistryAccess.ImmutableRegistryAccess(loaded);
        }, executor);
    }

    @SuppressWarnings("unchecked")
    private static <T> void loadContents(ResourceManager manager, RegistryOps<JsonElement> ops, RegistryData<T> data, MappedRegistry<?> registry) {
        String directory = data.key().identifier().getPath();
        manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - 5));
            try (var reader = resource.openAsReader()) {
                T value = data.elementCodec().parse(ops, JsonParser.parseReader(reader)).getOrThrow();
                ((MappedRegistry<T>) registry).register(ResourceKey.create(data.key(), id), value, RegistrationInfo.BUILT_IN);
            } catch (IOException exception) { throw new UncheckedIOException(exception); } catch (IllegalStateException malformed) {
                // The first bad file stops the whole load; Minecraft gathers every failure and
                // reports them together.
                throw new IllegalStateException("Failed to load " + file + ": " + malformed.getMessage(), malformed);
            }
        });
    }
}
