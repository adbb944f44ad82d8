// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.MossyCarpetBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class SimpleBlockFeature extends Feature {
    public static final MapCodec<SimpleBlockFeature> CODEC = MapCodec.record(
            v -> new SimpleBlockFeature((Holder<BlockStateProvider>) v[0], (Boolean) v[1]),
            BlockStateProvider.CODEC.fieldOf("to_place").forGetter(feature -> feature.toPlace),
            Codec.BOOL.optionalFieldOf("schedule_tick", false).forGetter(feature -> feature.scheduleTick));
    private final Holder<BlockStateProvider> toPlace;
    private final boolean scheduleTick;

    public SimpleBlockFeature(Holder<BlockStateProvider> toPlace, boolean scheduleTick) {
        this.toPlace = toPlace;
        this.scheduleTick = scheduleTick;
    }

    @Override public MapCodec<SimpleBlockFeature> codec() { return CODEC; }

    @Override public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        BlockState state = toPlace.value().getState(random, origin);
        if (!state.canSurvive(level, origin)) return false;
        if (state.getBlock() instanceof DoublePlantBlock) {
            if (!level.isStateAtPosition(origin.above(), BlockState::isAir)) return false;
            DoublePlantBlock.placeAt(level, state, origin, 2);
        } else if (state.getBlock() instanceof MossyCarpetBlock) {
            MossyCarpetBlock.placeAt(level, origin, level.getRandom(), 2);
        } else if (!level.setBlock(origin, state, 2)) {
            return false;
        }
        if (scheduleTick) {
            if (state.getFluidState().isEmpty()) level.scheduleTick(origin, state.getBlock(), 1);
            else level.scheduleTick(origin, state.getFluidState().getType(), 1);
        }
        return true;
    }
}
