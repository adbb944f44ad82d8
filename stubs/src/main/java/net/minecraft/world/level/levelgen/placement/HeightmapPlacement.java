// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public class HeightmapPlacement extends PlacementModifier {
    static final MapCodec<HeightmapPlacement> CODEC = MapCodec.record(v -> new HeightmapPlacement((Heightmap.Types) v[0]),
            Heightmap.Types.CODEC.fieldOf("heightmap").forGetter(placement -> placement.heightmap));
    private final Heightmap.Types heightmap;

    private HeightmapPlacement(Heightmap.Types heightmap) { this.heightmap = heightmap; }

    @Override public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> output) {
        BlockPos surface = new BlockPos(pos.getX(), context.getHeight(heightmap, pos.getX(), pos.getZ()), pos.getZ());
        // Keeps any Y inside build height; the game's class instead keeps only Y above the level's
        // minimum.
        if (context.getLevel().isInsideBuildHeight(surface)) output.accept(surface);
    }

    @Override public MapCodec<HeightmapPlacement> codec() { return CODEC; }
}
