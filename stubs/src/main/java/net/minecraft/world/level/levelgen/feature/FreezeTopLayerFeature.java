// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public class FreezeTopLayerFeature extends Feature {
    static final MapCodec<FreezeTopLayerFeature> CODEC = MapCodec.unit(new FreezeTopLayerFeature());

    @Override public MapCodec<FreezeTopLayerFeature> codec() { return CODEC; }

    @Override public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        for (int x = origin.getX() & ~15; x < (origin.getX() & ~15) + 16; x++) {
            for (int z = origin.getZ() & ~15; z < (origin.getZ() & ~15) + 16; z++) {
                BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
                Biome biome = level.getBiome(top).value();
                if (biome.shouldFreeze(level, top.below(), false)) level.setBlock(top.below(), Blocks.ICE.defaultBlockState(), 2);
                // A full snow block is placed here, whereas the game places a snow layer and marks
                // the block below as snowy when it has that property.
                if (biome.shouldSnow(level, top)) level.setBlock(top, Blocks.SNOW_BLOCK.defaultBlockState(), 2);
            }
        }
        return true;
    }
}
