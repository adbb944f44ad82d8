// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server;

import java.util.Optional;

import net.minecraft.SystemReport;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.util.debugchart.SampleLogger;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

public abstract class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final GameRules gameRules;

    // Keeps only the registries and rules; the rest is not modelled.
    public MinecraftServer(Object a, Object b, Object c, RegistryAccess registryAccess, Optional<?> e,
            Object f, GameRules gameRules, Object h, Object i, boolean j, Object k) {
        this.registryAccess = registryAccess;
        this.gameRules = gameRules;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return gameRules; }

    // The stand-in's server protects no area around the spawn.
    public boolean isUnderSpawnProtection(ServerLevel level, BlockPos pos, Player player) { return false; }

    public abstract int getMaxPlayers();
    public abstract boolean initServer() throws java.io.IOException;
    public abstract LevelBasedPermissionSet operatorUserPermissions();
    public abstract PermissionSet getFunctionCompilationPermissions();
    public abstract boolean shouldRconBroadcast();
    public abstract SampleLogger getTickTimeLogger();
    public abstract boolean isTickTimeLoggingEnabled();
    public abstract SystemReport fillServerSystemReport(SystemReport report);
    public abstract boolean isDedicatedServer();
    public abstract int getRateLimitPacketsPerSecond();
    public abstract int getCommandSpamThresholdSeconds();
    public abstract int getChatSpamThresholdSeconds();
    public abstract boolean useNativeTransport();
    public abstract boolean isPublished();
    public abstract boolean shouldInformAdmins();
    public abstract boolean isSingleplayerOwner(NameAndId requester);
}
