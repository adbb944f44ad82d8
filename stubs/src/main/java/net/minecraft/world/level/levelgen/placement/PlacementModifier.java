// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;

public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = ExtraCodecs.dispatch(() -> Types.KNOWN, PlacementModifier::codec);

    public abstract void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output);

    public abstract MapCodec<? extends PlacementModifier> codec();

    private static final class Types {
        /**
         * Only these five types decode here; the game registers many more placement modifier
         * types.
         */
        static final Map<Identifier, MapCodec<? extends PlacementModifier>> KNOWN = Map.of(
                Identifier.withDefaultNamespace("count"), CountPlacement.CODEC,
                Identifier.withDefaultNamespace("heightmap"), HeightmapPlacement.CODEC,
                Identifier.withDefaultNamespace("height_range"), HeightRangePlacement.CODEC,
                Identifier.withDefaultNamespace("count_on_every_layer"), CountOnEveryLayerPlacement.CODEC,
                Identifier.withDefaultNamespace("block_predicate_filter"), BlockPredicateFilter.CODEC);
    }
}
