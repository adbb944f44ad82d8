// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class ChestBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public ChestBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Only FACING here; the game's chest also has TYPE (single or double) and WATERLOGGED.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    // Comparators read how full the chest is.
    @Override protected boolean hasAnalogOutputSignal(BlockState state) { return true; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
