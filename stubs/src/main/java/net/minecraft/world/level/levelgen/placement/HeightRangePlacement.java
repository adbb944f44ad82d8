// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

public class HeightRangePlacement extends PlacementModifier {
    static final MapCodec<HeightRangePlacement> CODEC = MapCodec.record(v -> new HeightRangePlacement((IntProvider) v[0]),
            IntProvider.CODEC.fieldOf("height").forGetter(placement -> placement.height));
    private final IntProvider height;

    private HeightRangePlacement(IntProvider height) { this.height = height; }

    @Override public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output) {
        // Unlike the game's class, Y is offset from the generator's minimum and dropped outside
        // build height.
        int y = context.getMinGenY() + height.sample(random);
        if (!context.getLevel().isOutsideBuildHeight(y)) output.accept(new BlockPos(pos.getX(), y, pos.getZ()));
    }

    @Override public MapCodec<HeightRangePlacement> codec() { return CODEC; }
}
