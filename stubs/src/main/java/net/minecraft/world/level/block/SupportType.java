// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum SupportType {
    FULL(Shapes.block()),
    CENTER(Shapes.create(0.375, 0, 0.375, 0.625, 1, 0.625)),
    RIGID(Shapes.join(Shapes.block(), Shapes.create(0.25, 0, 0.25, 0.75, 1, 0.75), BooleanOp.ONLY_FIRST));

    // What must be solid on a DOWN/UP face (turned for the others): all, the middle quarter, a border ring a quarter wide
    private final VoxelShape needed;

    SupportType(VoxelShape needed) { this.needed = needed; }

    public boolean isSupporting(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        VoxelShape face = state.getBlockSupportShape(level, pos).getFaceShape(direction);
        VoxelShape needed = this.needed;
        if (direction.getAxis() != Direction.Axis.Y && this != FULL) needed = rotate(needed, direction.getAxis());
        return !Shapes.joinIsNotEmpty(needed, face, BooleanOp.ONLY_FIRST);
    }

    private static VoxelShape rotate(VoxelShape shape, Direction.Axis axis) {
        VoxelShape[] result = {Shapes.empty()};
        shape.forAllBoxes((x1, y1, z1, x2, y2, z2) -> result[0] = Shapes.or(result[0], axis == Direction.Axis.X
            ? Shapes.create(y1, x1, z1, y2, x2, z2) : Shapes.create(x1, z1, y1, x2, z2, y2)));
        return result[0];
    }
}
