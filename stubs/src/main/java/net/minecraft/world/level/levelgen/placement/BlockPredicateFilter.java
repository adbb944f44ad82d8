// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

// Keeps a position when its predicate holds there: the block, or the fluid, there is one of those listed.
public class BlockPredicateFilter extends PlacementModifier {
    static final MapCodec<BlockPredicateFilter> CODEC = MapCodec.record(v -> new BlockPredicateFilter((Predicate) v[0]),
            Predicate.CODEC.fieldOf("predicate").forGetter(filter -> filter.predicate));
    private final Predicate predicate;

    private BlockPredicateFilter(Predicate predicate) { this.predicate = predicate; }

    @Override public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output) {
        if (predicate.test(context.getLevel(), pos)) output.accept(pos);
    }

    @Override public MapCodec<BlockPredicateFilter> codec() { return CODEC; }

    // Registry ids, each looked up through the registry ops.
    private static <E> Codec<List<Holder<E>>> ids(ResourceKey<Registry<E>> registry) {
        return RegistryFileCodec.create(registry, Codec.STRING.<E>comapFlatMap(id -> DataResult.error(() -> "Not an id"), value -> "")).listOf();
    }

    private interface Predicate {
        Codec<Predicate> CODEC = ExtraCodecs.dispatch(() -> Map.of(Identifier.withDefaultNamespace("matching_blocks"), MatchingBlocks.CODEC,
                Identifier.withDefaultNamespace("matching_fluids"), MatchingFluids.CODEC), Predicate::codec);

        boolean test(WorldGenLevel level, BlockPos pos);

        MapCodec<? extends Predicate> codec();
    }

    private record MatchingBlocks(List<Holder<Block>> blocks) implements Predicate {
        static final MapCodec<MatchingBlocks> CODEC = MapCodec.record(v -> new MatchingBlocks((List<Holder<Block>>) v[0]),
                ids(Registries.BLOCK).fieldOf("blocks").forGetter(MatchingBlocks::blocks));

        @Override public boolean test(WorldGenLevel level, BlockPos pos) {
            // The block is read at pos itself, while the game's matching_blocks predicate also
            // reads an optional offset and tests the block there.
            Block block = level.getBlockState(pos).getBlock();
            return blocks.stream().anyMatch(holder -> holder.value() == block);
        }

        @Override public MapCodec<MatchingBlocks> codec() { return CODEC; }
    }

    private record MatchingFluids(List<Holder<Fluid>> fluids) implements Predicate {
        static final MapCodec<MatchingFluids> CODEC = MapCodec.record(v -> new MatchingFluids((List<Holder<Fluid>>) v[0]),
                ids(Registries.FLUID).fieldOf("fluids").forGetter(MatchingFluids::fluids));

        @Override public boolean test(WorldGenLevel level, BlockPos pos) {
            Fluid fluid = level.getFluidState(pos).getType();
            return fluids.stream().anyMatch(holder -> holder.value() == fluid);
        }

        @Override public MapCodec<MatchingFluids> codec() { return CODEC; }
    }
}
