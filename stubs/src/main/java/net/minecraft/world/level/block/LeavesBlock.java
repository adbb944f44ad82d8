// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LeavesBlock extends Block {
    private static boolean cutoutLeaves;

    public LeavesBlock(BlockBehaviour.Properties properties) { super(properties); }
    public static void setCutoutLeaves(boolean cutout) { cutoutLeaves = cutout; }
    @Override protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) { return !cutoutLeaves && neighbor.is(this); }
}
