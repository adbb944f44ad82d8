// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final Direction.Axis[] AXES = Direction.Axis.values();
    private static final VoxelShape EMPTY = new ArrayVoxelShape(new DiscreteVoxelShape(0, 0, 0),
        DoubleArrayList.wrap(new double[] {0}), DoubleArrayList.wrap(new double[] {0}), DoubleArrayList.wrap(new double[] {0}));
    private static final VoxelShape BLOCK = full(1, 1, 1);

    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }

    private Shapes() {
    }

    private static VoxelShape full(int x, int y, int z) {
        DiscreteVoxelShape grid = new DiscreteVoxelShape(x, y, z);
        grid.fill(0, 0, 0);
        return new CubeVoxelShape(grid);
    }

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape create(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return create(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    // On a grid of 1, 2, 4 or 8 parts per axis: a CubeVoxelShape (block() when whole); else its own coordinates
    public static VoxelShape create(AABB box) {
        if (box.maxX - box.minX < 1.0E-7 || box.maxY - box.minY < 1.0E-7 || box.maxZ - box.minZ < 1.0E-7) return EMPTY;
        int[] parts = new int[3];
        for (int a = 0; a < 3; a++) parts[a] = parts(box.min(a), box.max(a));
        if (parts[0] < 0 || parts[1] < 0 || parts[2] < 0) {
            DiscreteVoxelShape one = new DiscreteVoxelShape(1, 1, 1);
            one.fill(0, 0, 0);
            return new ArrayVoxelShape(one, DoubleArrayList.wrap(new double[] {box.minX, box.maxX}),
                DoubleArrayList.wrap(new double[] {box.minY, box.maxY}), DoubleArrayList.wrap(new double[] {box.minZ, box.maxZ}));
        }
        if (parts[0] == 1 && parts[1] == 1 && parts[2] == 1) return BLOCK;
        DiscreteVoxelShape grid = new DiscreteVoxelShape(parts[0], parts[1], parts[2]);
        for (int x = (int) Math.round(box.minX * parts[0]); x < Math.round(box.maxX * parts[0]); x++)
            for (int y = (int) Math.round(box.minY * parts[1]); y < Math.round(box.maxY * parts[1]); y++)
                for (int z = (int) Math.round(box.minZ * parts[2]); z < Math.round(box.maxZ * parts[2]); z++) grid.fill(x, y, z);
        return new CubeVoxelShape(grid);
    }

    private static int parts(double min, double max) {
        if (min < -1.0E-7 || max > 1 + 1.0E-7) return -1;
        for (int parts = 1; parts <= 8; parts *= 2) {
            double low = min * parts, high = max * parts;
            if (Math.abs(low - Math.round(low)) < 1.0E-7 * parts && Math.abs(high - Math.round(high)) < 1.0E-7 * parts) return parts;
        }
        return -1;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) { return join(first, second, BooleanOp.OR); }
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) { return joinUnoptimized(first, second, op).optimize(); }

    public static VoxelShape joinUnoptimized(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Operation must not be true for two empty shapes");
        if (first == second) return op.apply(true, true) ? first : EMPTY;
        if (first.isEmpty()) return op.apply(false, true) ? second : EMPTY;
        if (second.isEmpty()) return op.apply(true, false) ? first : EMPTY;
        Grid grid = new Grid(first, second);
        DiscreteVoxelShape result = new DiscreteVoxelShape(grid.size(0), grid.size(1), grid.size(2));
        for (int x = 0; x < grid.size(0); x++) for (int y = 0; y < grid.size(1); y++) for (int z = 0; z < grid.size(2); z++)
            if (op.apply(grid.first(x, y, z), grid.second(x, y, z))) result.fill(x, y, z);
        if (grid.coords[0] instanceof CubePointRange && grid.coords[1] instanceof CubePointRange && grid.coords[2] instanceof CubePointRange)
            return new CubeVoxelShape(result);
        return new ArrayVoxelShape(result, grid.coords[0], grid.coords[1], grid.coords[2]);
    }

    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) { return !joinUnoptimized(first, second, op).isEmpty(); }

    private static final class Grid {
        final DoubleList[] coords = new DoubleList[3];
        final int[][] firstCells = new int[3][], secondCells = new int[3][];
        final VoxelShape first, second;

        Grid(VoxelShape first, VoxelShape second) {
            this.first = first;
            this.second = second;
            for (int a = 0; a < 3; a++) {
                coords[a] = merge(first.getCoords(AXES[a]), second.getCoords(AXES[a]));
                firstCells[a] = cells(coords[a], first, AXES[a]);
                secondCells[a] = cells(coords[a], second, AXES[a]);
            }
        }

        int size(int axis) { return coords[axis].size() - 1; }
        boolean first(int x, int y, int z) { return first.shape.isFull(firstCells[0][x], firstCells[1][y], firstCells[2][z]); }
        boolean second(int x, int y, int z) { return second.shape.isFull(secondCells[0][x], secondCells[1][y], secondCells[2][z]); }

        private static DoubleList merge(DoubleList a, DoubleList b) {
            if (a instanceof CubePointRange ca && b instanceof CubePointRange cb) {
                int gcd = ca.parts;
                for (int r = cb.parts; r != 0; ) { int t = gcd % r; gcd = r; r = t; }
                return new CubePointRange(ca.parts / gcd * cb.parts);
            }
            DoubleArrayList out = new DoubleArrayList();
            int i = 0, j = 0;
            while (i < a.size() || j < b.size()) {
                double next = j >= b.size() || i < a.size() && a.getDouble(i) <= b.getDouble(j) ? a.getDouble(i++) : b.getDouble(j++);
                if (out.isEmpty() || next > out.getDouble(out.size() - 1) + 1.0E-7) out.add(next);
            }
            return out;
        }

        private static int[] cells(DoubleList merged, VoxelShape shape, Direction.Axis axis) {
            int[] cells = new int[merged.size() - 1];
            for (int i = 0; i < cells.length; i++) cells[i] = shape.findIndex(axis, (merged.getDouble(i) + merged.getDouble(i + 1)) / 2);
            return cells;
        }
    }
}
