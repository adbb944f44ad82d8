// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.storage;

public interface LevelData {
    record RespawnData(net.minecraft.core.BlockPos pos) {}
}
