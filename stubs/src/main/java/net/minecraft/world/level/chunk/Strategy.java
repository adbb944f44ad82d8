// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.IdMapper;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public record Strategy<T>(IdMapper<T> ids, int size) {
    public static Strategy<BlockState> createForBlockStates(IdMapper<BlockState> ids) { return new Strategy<>(ids, 16); }

    public static Strategy<Holder<Biome>> createForBiomes(IdMapper<Holder<Biome>> ids) { return new Strategy<>(ids, 4); }

    public int getIndex(int x, int y, int z) { return (y * size + z) * size + x; }
}
