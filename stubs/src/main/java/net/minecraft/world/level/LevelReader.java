// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getBiome(BlockPos pos);

    ChunkAccess getChunk(BlockPos pos);

    int getSeaLevel();

    int getBrightness(LightLayer layer, BlockPos pos);

    int getRawBrightness(BlockPos pos, int skyDarken);
}
