// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.placement;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public class PlacementContext {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;

    public PlacementContext(WorldGenLevel level, ChunkGenerator generator, Optional<PlacedFeature> topFeature) {
        this.level = level;
        // topFeature is dropped here, unlike the game's class, which keeps it for its topFeature
        // accessor.
        this.generator = generator;
    }

    public WorldGenLevel getLevel() { return level; }

    public ChunkGenerator generator() { return generator; }

    public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }

    public int getMinY() { return level.getMinY(); }

    public int getMinGenY() { return generator.getMinY(); }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
}
