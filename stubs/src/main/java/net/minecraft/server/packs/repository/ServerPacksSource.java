// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs.repository;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.packs.PackResources;

public final class ServerPacksSource {
    /**
     * This offers only the vanilla pack, without the game's built-in feature packs.
     */
    public Map<String, Supplier<PackResources>> discover() { return Map.of("vanilla", PackResources::vanilla); }

    public static PackRepository createVanillaTrustedRepository() { return new PackRepository(new ServerPacksSource()); }
}
