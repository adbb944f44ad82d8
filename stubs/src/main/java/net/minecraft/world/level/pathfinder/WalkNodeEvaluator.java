// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class WalkNodeEvaluator {
    protected static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return PathType.OPEN;
        FluidState fluid = level.getFluidState(pos);
        if (fluid.is(FluidTags.WATER)) return PathType.WATER;
        if (fluid.is(FluidTags.LAVA)) return PathType.LAVA;
        if (state.is(BlockTags.FIRE)) return PathType.DAMAGE_FIRE;
        // The game's version also gives doors, fences, leaves and damaging blocks their own types.
        return state.isPathfindable(PathComputationType.LAND) ? PathType.OPEN : PathType.BLOCKED;
    }
}
