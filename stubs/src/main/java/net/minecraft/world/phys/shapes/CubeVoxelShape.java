// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;

public final class CubeVoxelShape extends VoxelShape {
    CubeVoxelShape(DiscreteVoxelShape shape) { super(shape); }
    @Override public DoubleList getCoords(Direction.Axis axis) { return new CubePointRange(shape.getSize(axis)); }
}
