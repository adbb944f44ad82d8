// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

// Picks the state a feature places; the only kind here always gives one state.
public abstract class BlockStateProvider {
    /**
     * Only simple_state_provider decodes here, whereas the game also reads other provider types
     * such as weighted_state_provider.
     */
    public static final Codec<BlockStateProvider> DIRECT_CODEC = ExtraCodecs.dispatch(() -> Map.of(
            Identifier.withDefaultNamespace("simple_state_provider"), Simple.CODEC), BlockStateProvider::codec);
    public static final Codec<Holder<BlockStateProvider>> CODEC = RegistryFileCodec.create(Registries.BLOCK_STATE_PROVIDER, DIRECT_CODEC);

    public abstract BlockState getState(RandomSource random, BlockPos pos);

    protected abstract MapCodec<? extends BlockStateProvider> codec();

    private static final class Simple extends BlockStateProvider {
        static final MapCodec<Simple> CODEC = MapCodec.record(v -> new Simple((BlockState) v[0]),
                BlockState.CODEC.fieldOf("state").forGetter(provider -> provider.state));
        private final BlockState state;

        Simple(BlockState state) { this.state = state; }

        @Override public BlockState getState(RandomSource random, BlockPos pos) { return state; }

        @Override protected MapCodec<Simple> codec() { return CODEC; }
    }
}
