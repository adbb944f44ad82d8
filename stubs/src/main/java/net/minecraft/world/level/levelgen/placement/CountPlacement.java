// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends RepeatingPlacement {
    /**
     * The game's codec caps count at 0 to 256; this stub takes any.
     */
    static final MapCodec<CountPlacement> CODEC = MapCodec.record(v -> new CountPlacement((IntProvider) v[0]),
            IntProvider.CODEC.fieldOf("count").forGetter(placement -> placement.count));
    private final IntProvider count;

    private CountPlacement(IntProvider count) { this.count = count; }

    @Override public int count(RandomSource random, BlockPos pos) { return count.sample(random); }

    @Override public MapCodec<CountPlacement> codec() { return CODEC; }
}
