// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SugarCaneBlock extends VegetationBlock {
    public SugarCaneBlock(TagKey<Block> supportBlocks, BlockBehaviour.Properties properties) {
        super(supportBlocks, properties);
    }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState ground = level.getBlockState(below);
        if (ground.is(this)) return true;
        if (!mayPlaceOn(ground, level, below)) return false;
        for (Direction direction : Direction.values()) {
            // Only water counts here; the game's sugar cane also accepts frosted ice beside the
            // ground.
            if (direction.getAxis() != Direction.Axis.Y && level.getFluidState(below.relative(direction)).is(FluidTags.WATER)) return true;
        }
        return false;
    }
}
