// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block of liquid, with its level (0 for a source). */
public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    protected final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    // Level 0 is the source, 1 to 7 flow with less the higher, 8 and up fall
    @Override protected FluidState getFluidState(BlockState state) {
        int level = state.getValue(LEVEL);
        if (level == 0) return fluid.defaultFluidState();
        FluidState flowing = fluid.getFlowing().defaultFluidState().setValue(FlowingFluid.LEVEL, level >= 8 ? 8 : 8 - level);
        return flowing.setValue(FlowingFluid.FALLING, level >= 8);
    }

    /**
     * With no getRenderShape override, the base gives MODEL here, where the game's liquid block
     * returns INVISIBLE.
     */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }

    @Override protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        return neighbor.getFluidState().getType().isSame(fluid);
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }
}
