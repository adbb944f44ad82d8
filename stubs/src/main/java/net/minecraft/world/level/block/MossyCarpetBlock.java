// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MossyCarpetBlock extends Block {
    /**
     * Only BOTTOM is registered here; the game's mossy carpet also has north, east, south and west
     * side properties.
     */
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");

    public MossyCarpetBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BOTTOM, true));
    }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return state.getValue(BOTTOM) ? !level.isEmptyBlock(pos.below()) : level.getBlockState(pos.below()).is(this);
    }

    public static void placeAt(WorldGenLevel level, BlockPos pos, RandomSource random, int flags) {
        BlockState bottom = Blocks.PALE_MOSS_CARPET.defaultBlockState();
        level.setBlock(pos, bottom, flags);
        level.getChunk(pos).markPosForPostProcessing(pos);
        if (random.nextBoolean() && level.isStateAtPosition(pos.above(), BlockState::isAir)) {
            level.setBlock(pos.above(), bottom.setValue(BOTTOM, false), flags);
        }
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BOTTOM);
    }
}
