// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public record LoadResult(LayeredRegistryAccess<RegistryLayer> layers, HolderLookup.Provider lookupWithUpdatedTags) {
    }

    public record Holder(HolderLookup.Provider lookup) {
    }

    public static CompletableFuture<LoadResult> reload(LayeredRegistryAccess<RegistryLayer> layers, List<Registry.PendingTags<?>> tags, ResourceManager manager, Executor executor) {
        return CompletableFuture.supplyAsync(() -> {
            // The reloadable layer is replaced with an empty access and the resource manager is
            // never read, where the game fills this layer with loot tables and similar data.
            LayeredRegistryAccess<RegistryLayer> loaded = layers.replaceFrom(RegistryLayer.RELOADABLE, RegistryAccess.EMPTY);
            return new LoadResult(loaded, HolderLookup.Provider.create(TagLoader.buildUpdatedLookups(loaded.compositeAccess(), tags).stream()));
        }, executor);
    }
}
