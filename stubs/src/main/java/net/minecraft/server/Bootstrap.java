// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only two boot steps run here, where the game's bootstrap runs many more, such as the
        // dispenser behaviours.
        BuiltInRegistries.bootStrap();
        net.minecraft.world.level.block.FireBlock.bootStrap();
    }
}
