// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;

public class ArrayVoxelShape extends VoxelShape {
    private final DoubleList[] coords;

    ArrayVoxelShape(DiscreteVoxelShape shape, DoubleList xs, DoubleList ys, DoubleList zs) {
        super(shape);
        coords = new DoubleList[] {xs, ys, zs};
    }

    @Override public DoubleList getCoords(Direction.Axis axis) { return coords[axis.ordinal()]; }
}
