// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();
    static final MapCodec<InSquarePlacement> CODEC = MapCodec.unit(INSTANCE);

    @Override public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output) {
        int x = random.nextInt(16);
        int z = random.nextInt(16);
        output.accept(pos.offset(x, 0, z));
    }

    @Override public MapCodec<InSquarePlacement> codec() { return CODEC; }
}
