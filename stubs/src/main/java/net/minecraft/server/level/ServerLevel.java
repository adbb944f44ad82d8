// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    // Only the server is kept; the registries come from it.
    public ServerLevel(MinecraftServer server, Object b, Object c, Object d, Object e, Object f, boolean g, long seed, List<?> i, boolean j) {
        super(null, null, server.registryAccess(), null, false, g, seed, 0);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return server.getGameRules(); }
}
