// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record PlacedFeature(Holder<Feature> feature, List<PlacementModifier> placement) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = MapCodec.record(v -> new PlacedFeature((Holder<Feature>) v[0], (List<PlacementModifier>) v[1]),
            Feature.CODEC.fieldOf("feature").forGetter(PlacedFeature::feature),
            PlacementModifier.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)).codec();
    public static final Codec<Holder<PlacedFeature>> CODEC = RegistryFileCodec.create(Registries.PLACED_FEATURE, DIRECT_CODEC);

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        PlacementContext context = new PlacementContext(level, generator, Optional.of(this));
        List<BlockPos> positions = List.of(origin);
        for (PlacementModifier modifier : placement) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) modifier.modify(context, random, pos, next::add);
            positions = next;
        }
        boolean placed = false;
        // The holder here wraps a Feature; the game's record holds a configured feature at this
        // point.
        for (BlockPos pos : positions) placed |= feature.value().place(level, generator, random, pos);
        return placed;
    }
}
