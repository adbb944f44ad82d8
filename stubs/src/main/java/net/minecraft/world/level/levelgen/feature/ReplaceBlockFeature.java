// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class ReplaceBlockFeature extends Feature {
    static final MapCodec<ReplaceBlockFeature> CODEC = MapCodec.record(v -> new ReplaceBlockFeature((Holder<BlockStateProvider>) v[0]),
            BlockStateProvider.CODEC.fieldOf("state").forGetter(feature -> feature.state));
    private final Holder<BlockStateProvider> state;

    private ReplaceBlockFeature(Holder<BlockStateProvider> state) { this.state = state; }

    @Override public MapCodec<ReplaceBlockFeature> codec() { return CODEC; }

    @Override public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return level.destroyBlock(origin, false, null) && level.setBlock(origin, state.value().getState(random, origin), 2);
    }
}
