// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

public enum RegistryLayer {
    STATIC, WORLD, RELOADABLE;

    public static LayeredRegistryAccess<RegistryLayer> createRegistryAccess() { return new LayeredRegistryAccess<>(List.of(values())).replaceFrom(STATIC, RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY)); }
}
