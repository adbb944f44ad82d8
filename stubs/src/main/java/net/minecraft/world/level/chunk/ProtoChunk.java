// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ProtoChunk extends ChunkAccess {
    // The blending data may be null; it is not kept.
    public ProtoChunk(ChunkPos pos, UpgradeData upgradeData, LevelHeightAccessor heights, PalettedContainerFactory factory, Object blendingData) {
        // The position and upgrade data are dropped as well, whereas the game's ProtoChunk hands
        // them to ChunkAccess and keeps them.
        super(heights, factory);
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.VOID_AIR.defaultBlockState();
        return getSection(getSectionIndex(pos.getY())).getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }
}
