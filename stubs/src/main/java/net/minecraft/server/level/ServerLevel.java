// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, Executor dispatcher, Path storage, LevelData levelData, ResourceKey<Level> dimension,
            Holder<?> levelStem, boolean isDebug, long seed, List<?> customSpawners, boolean tickTime) {
        super(levelData, dimension, server.registryAccess(), levelStem, false, isDebug, seed, 1000000);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return server.getGameRules(); }
}
