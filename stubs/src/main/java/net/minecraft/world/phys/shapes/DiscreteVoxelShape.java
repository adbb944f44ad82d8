// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import java.util.BitSet;

import net.minecraft.core.Direction;

public class DiscreteVoxelShape {
    private final int[] size;
    private final BitSet cells = new BitSet();

    DiscreteVoxelShape(int xSize, int ySize, int zSize) {
        size = new int[] {xSize, ySize, zSize};
    }

    private int index(int x, int y, int z) { return (x * size[1] + y) * size[2] + z; }
    void fill(int x, int y, int z) { cells.set(index(x, y, z)); }

    public boolean isFull(int x, int y, int z) {
        // Out-of-range cells read as empty here, as the game's isFullWide does; its isFull checks
        // no bounds.
        return x >= 0 && y >= 0 && z >= 0 && x < size[0] && y < size[1] && z < size[2] && cells.get(index(x, y, z));
    }

    public boolean isEmpty() { return cells.isEmpty(); }
    public int getSize(Direction.Axis axis) { return size[axis.ordinal()]; }
    public int getXSize() { return size[0]; }
    public int getYSize() { return size[1]; }
    public int getZSize() { return size[2]; }

    public int firstFull(Direction.Axis axis) {
        int first = size[axis.ordinal()];
        for (int i = cells.nextSetBit(0); i >= 0; i = cells.nextSetBit(i + 1)) first = Math.min(first, cell(i)[axis.ordinal()]);
        return first;
    }

    public int lastFull(Direction.Axis axis) {
        int last = 0;
        for (int i = cells.nextSetBit(0); i >= 0; i = cells.nextSetBit(i + 1)) last = Math.max(last, cell(i)[axis.ordinal()] + 1);
        return last;
    }

    private int[] cell(int index) {
        return new int[] {index / (size[1] * size[2]), index / size[2] % size[1], index % size[2]};
    }
}
