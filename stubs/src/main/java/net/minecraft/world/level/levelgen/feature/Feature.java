// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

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
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class Feature {
    public static final Codec<Feature> DIRECT_CODEC = ExtraCodecs.dispatch(() -> Types.KNOWN, Feature::codec);
    public static final Codec<Holder<Feature>> CODEC = RegistryFileCodec.create(Registries.FEATURE, DIRECT_CODEC);

    public abstract MapCodec<? extends Feature> codec();

    public abstract boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);

    private static final class Types {
        /**
         * Only these five type ids decode in this stub; the game registers many more feature
         * types.
         */
        static final Map<Identifier, MapCodec<? extends Feature>> KNOWN = Map.of(
                Identifier.withDefaultNamespace("simple_block"), SimpleBlockFeature.CODEC,
                Identifier.withDefaultNamespace("end_gateway"), EndGatewayFeature.CODEC,
                Identifier.withDefaultNamespace("loot_chest"), LootChestFeature.CODEC,
                Identifier.withDefaultNamespace("replace_block"), ReplaceBlockFeature.CODEC,
                Identifier.withDefaultNamespace("freeze_top_layer"), FreezeTopLayerFeature.CODEC);
    }
}
