// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MushroomBlock extends VegetationBlock {
    public MushroomBlock(TagKey<Block> supportBlocks, BlockBehaviour.Properties properties) {
        super(supportBlocks, properties);
    }

    @Override protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.isSolidRender(); }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState ground = level.getBlockState(below);
        // Raw brightness must be under 8 here; the game's mushroom accepts under 13.
        return ground.is(supportBlocks) || level.getRawBrightness(pos, 0) < 8 && mayPlaceOn(ground, level, below);
    }
}
