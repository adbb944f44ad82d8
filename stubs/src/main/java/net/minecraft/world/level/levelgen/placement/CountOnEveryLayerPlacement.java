// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class CountOnEveryLayerPlacement extends PlacementModifier {
    static final MapCodec<CountOnEveryLayerPlacement> CODEC = MapCodec.record(v -> new CountOnEveryLayerPlacement((IntProvider) v[0]),
            IntProvider.CODEC.fieldOf("count").forGetter(placement -> placement.count));
    private final IntProvider count;

    private CountOnEveryLayerPlacement(IntProvider count) { this.count = count; }

    @Override public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output) {
        for (int layer = 0, found = 1; found > 0; layer++) {
            found = 0;
            // The count is sampled once per layer here, whereas the game's loop condition samples
            // again on every pass, so a varying provider gives a different number of tries.
            for (int i = count.sample(random); i > 0; i--) {
                int x = pos.getX() + random.nextInt(16);
                int z = pos.getZ() + random.nextInt(16);
                int y = findLayer(context, x, context.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z, layer);
                if (y != Integer.MAX_VALUE) {
                    output.accept(new BlockPos(x, y, z));
                    found++;
                }
            }
        }
    }

    private static int findLayer(PlacementContext context, int x, int top, int z, int layer) {
        int y = Math.clamp(top, context.getMinY(), context.getLevel().getMaxY() + 1);
        BlockState above = context.getBlockState(new BlockPos(x, y, z));
        for (int seen = 0; --y >= context.getMinY(); ) {
            BlockState state = context.getBlockState(new BlockPos(x, y, z));
            if (isEmpty(above) && !isEmpty(state) && !state.is(Blocks.BEDROCK) && seen++ == layer) return y + 1;
            above = state;
        }
        return Integer.MAX_VALUE;
    }

    private static boolean isEmpty(BlockState state) { return state.isAir() || !state.getFluidState().isEmpty(); }

    @Override public MapCodec<CountOnEveryLayerPlacement> codec() { return CODEC; }
}
