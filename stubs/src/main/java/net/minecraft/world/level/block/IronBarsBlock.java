// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IronBarsBlock extends Block {
    private static final VoxelShape POST = Shapes.create(0.375, 0, 0.375, 0.625, 1, 0.625);

    public IronBarsBlock(BlockBehaviour.Properties properties) { super(properties); }
    /**
     * Always the centre post; the game's bars grow arms toward connected neighbours.
     */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return POST; }

    @Override protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        return direction.getAxis() != Direction.Axis.Y && neighbor.is(BlockTags.BARS);
    }
}
