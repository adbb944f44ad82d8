// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class VoxelShape {
    private static final Direction.Axis[] AXES = Direction.Axis.values();
    protected final DiscreteVoxelShape shape;

    protected VoxelShape(DiscreteVoxelShape shape) { this.shape = shape; }

    public abstract DoubleList getCoords(Direction.Axis axis);

    private double get(int axis, int index) { return getCoords(AXES[axis]).getDouble(index); }

    public double min(Direction.Axis axis) {
        int first = shape.firstFull(axis);
        return first >= shape.getSize(axis) ? Double.POSITIVE_INFINITY : get(axis.ordinal(), first);
    }

    public double max(Direction.Axis axis) {
        int last = shape.lastFull(axis);
        return last <= 0 ? Double.NEGATIVE_INFINITY : get(axis.ordinal(), last);
    }

    public boolean isEmpty() { return shape.isEmpty(); }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return new AABB(min(AXES[0]), min(AXES[1]), min(AXES[2]), max(AXES[0]), max(AXES[1]), max(AXES[2]));
    }

    public VoxelShape move(BlockPos offset) { return move(offset.getX(), offset.getY(), offset.getZ()); }

    public VoxelShape move(double dx, double dy, double dz) {
        if (isEmpty()) return Shapes.empty();
        DoubleList[] moved = new DoubleList[3];
        double[] offset = {dx, dy, dz};
        for (int a = 0; a < 3; a++) {
            moved[a] = new DoubleArrayList();
            for (double value : getCoords(AXES[a])) moved[a].add(value + offset[a]);
        }
        return new ArrayVoxelShape(shape, moved[0], moved[1], moved[2]);
    }

    // Index of the last border at or below value: -1 below, the cell count above
    protected int findIndex(Direction.Axis axis, double value) {
        DoubleList coords = getCoords(axis);
        for (int i = 0; i < coords.size(); i++) if (value < coords.getDouble(i)) return i - 1;
        return coords.size() - 1;
    }

    // Full cells merged greedily into boxes: along z, then x, then y
    public void forAllBoxes(Shapes.DoubleLineConsumer consumer) {
        int nx = shape.getXSize(), ny = shape.getYSize(), nz = shape.getZSize();
        boolean[][][] used = new boolean[nx][ny][nz];
        for (int x = 0; x < nx; x++) for (int y = 0; y < ny; y++) for (int z = 0; z < nz; z++) {
            if (!free(used, x, x, y, y, z, z)) continue;
            int z2 = z, x2 = x, y2 = y;
            while (free(used, x, x, y, y, z2 + 1, z2 + 1)) z2++;
            while (free(used, x2 + 1, x2 + 1, y, y, z, z2)) x2++;
            while (free(used, x, x2, y2 + 1, y2 + 1, z, z2)) y2++;
            for (int i = x; i <= x2; i++) for (int j = y; j <= y2; j++) for (int k = z; k <= z2; k++) used[i][j][k] = true;
            consumer.consume(get(0, x), get(1, y), get(2, z), get(0, x2 + 1), get(1, y2 + 1), get(2, z2 + 1));
        }
    }

    private boolean free(boolean[][][] used, int x1, int x2, int y1, int y2, int z1, int z2) {
        for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++)
            if (!shape.isFull(x, y, z) || used[x][y][z]) return false;
        return true;
    }

    public List<AABB> toAabbs() {
        List<AABB> boxes = new ArrayList<>();
        forAllBoxes((x1, y1, z1, x2, y2, z2) -> boxes.add(new AABB(x1, y1, z1, x2, y2, z2)));
        return boxes;
    }

    // A grid line is an edge where 1 or 3 of its 4 cells are full, or 2 diagonal ones; runs are merged
    public void forAllEdges(Shapes.DoubleLineConsumer consumer) {
        for (int a = 0; a < 3; a++) {
            int b = (a + 1) % 3, c = (a + 2) % 3;
            int na = shape.getSize(AXES[a]), nb = shape.getSize(AXES[b]), nc = shape.getSize(AXES[c]);
            for (int j = 0; j <= nb; j++) for (int k = 0; k <= nc; k++) {
                int start = -1;
                for (int i = 0; i <= na; i++) {
                    boolean edge = i < na && edge(a, i, j, k);
                    if (edge && start < 0) start = i;
                    if (!edge && start >= 0) {
                        double[] from = new double[3], to = new double[3];
                        from[a] = get(a, start);
                        to[a] = get(a, i);
                        from[b] = to[b] = get(b, j);
                        from[c] = to[c] = get(c, k);
                        consumer.consume(from[0], from[1], from[2], to[0], to[1], to[2]);
                        start = -1;
                    }
                }
            }
        }
    }

    private boolean edge(int a, int i, int j, int k) {
        boolean[] around = new boolean[4];
        int count = 0;
        for (int n = 0; n < 4; n++) {
            int[] cell = new int[3];
            cell[a] = i;
            cell[(a + 1) % 3] = j - 1 + n / 2;
            cell[(a + 2) % 3] = k - 1 + n % 2;
            around[n] = shape.isFull(cell[0], cell[1], cell[2]);
            if (around[n]) count++;
        }
        return count == 1 || count == 3 || count == 2 && around[0] == around[3];
    }

    public double collide(Direction.Axis axis, AABB box, double limit) {
        if (isEmpty()) return limit;
        if (Math.abs(limit) < 1.0E-7) return 0.0;
        int a = axis.ordinal(), b = (a + 1) % 3, c = (a + 2) % 3;
        for (AABB part : toAabbs()) {
            if (part.max(b) - 1.0E-7 <= box.min(b) || part.min(b) + 1.0E-7 >= box.max(b)) continue;
            if (part.max(c) - 1.0E-7 <= box.min(c) || part.min(c) + 1.0E-7 >= box.max(c)) continue;
            if (limit > 0 && part.min(a) >= box.max(a) - 1.0E-7) limit = Math.min(limit, Math.max(0, part.min(a) - box.max(a)));
            else if (limit < 0 && part.max(a) <= box.min(a) + 1.0E-7) limit = Math.max(limit, Math.min(0, part.max(a) - box.min(a)));
        }
        return limit;
    }

    private boolean contains(double x, double y, double z) {
        return shape.isFull(findIndex(AXES[0], x), findIndex(AXES[1], y), findIndex(AXES[2], z));
    }

    private static boolean positive(Direction direction) { return direction.getStepX() + direction.getStepY() + direction.getStepZ() > 0; }

    private static Direction face(int axis, boolean positive) {
        for (Direction direction : Direction.values())
            if (direction.getAxis().ordinal() == axis && positive(direction) == positive) return direction;
        throw new IllegalArgumentException();
    }

    // A ray starting inside hits at once, on the face against its main direction
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) return null;
        double[] d = {delta.x, delta.y, delta.z}, o = {from.x, from.y, from.z}, p = {pos.getX(), pos.getY(), pos.getZ()};
        Vec3 start = from.add(delta.scale(0.001));
        if (contains(start.x - p[0], start.y - p[1], start.z - p[2])) {
            int main = Math.abs(d[0]) >= Math.abs(d[1]) && Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2;
            return new BlockHitResult(start, face(main, d[main] < 0), true);
        }
        double best = Double.POSITIVE_INFINITY;
        int bestAxis = -1;
        for (AABB box : toAabbs()) {
            double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
            int enterAxis = -1;
            for (int a = 0; a < 3; a++) {
                double min = box.min(a) + p[a], max = box.max(a) + p[a];
                if (d[a] == 0) {
                    if (o[a] < min || o[a] > max) exit = Double.NEGATIVE_INFINITY;
                    continue;
                }
                double t1 = (min - o[a]) / d[a], t2 = (max - o[a]) / d[a];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    enterAxis = a;
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enterAxis >= 0 && enter <= exit && enter >= 0 && enter <= 1 && enter < best) {
                best = enter;
                bestAxis = enterAxis;
            }
        }
        return bestAxis < 0 ? null : new BlockHitResult(from.add(delta.scale(best)), face(bestAxis, d[bestAxis] < 0), false);
    }

    public Optional<Vec3> closestPointTo(Vec3 point) {
        Vec3 best = null;
        for (AABB box : toAabbs()) {
            Vec3 near = new Vec3(Math.clamp(point.x, box.minX, box.maxX), Math.clamp(point.y, box.minY, box.maxY), Math.clamp(point.z, box.minZ, box.maxZ));
            if (best == null || point.distanceToSqr(near) < point.distanceToSqr(best)) best = near;
        }
        return Optional.ofNullable(best);
    }

    // The cell layer touching the face, stretched through the block along its axis
    public VoxelShape getFaceShape(Direction direction) {
        // Each call builds a new face shape and keeps nothing, unlike the game's VoxelShape, which
        // caches the face for each direction and returns that same object on later calls.
        if (isEmpty() || this == Shapes.block()) return this;
        int a = direction.getAxis().ordinal();
        boolean positive = positive(direction);
        int layer = findIndex(direction.getAxis(), positive ? 1 - 1.0E-7 : 1.0E-7);
        if (layer < 0 || layer >= shape.getSize(direction.getAxis())) return Shapes.empty();
        int[] size = {shape.getXSize(), shape.getYSize(), shape.getZSize()};
        size[a] = 1;
        DiscreteVoxelShape slice = new DiscreteVoxelShape(size[0], size[1], size[2]);
        for (int x = 0; x < size[0]; x++) for (int y = 0; y < size[1]; y++) for (int z = 0; z < size[2]; z++) {
            int[] cell = {x, y, z};
            cell[a] = layer;
            if (shape.isFull(cell[0], cell[1], cell[2])) slice.fill(x, y, z);
        }
        if (slice.isEmpty()) return Shapes.empty();
        DoubleList[] coords = new DoubleList[3];
        for (int i = 0; i < 3; i++) coords[i] = i == a ? DoubleArrayList.wrap(new double[] {0, 1}) : getCoords(AXES[i]);
        return new ArrayVoxelShape(slice, coords[0], coords[1], coords[2]);
    }

    public VoxelShape optimize() {
        VoxelShape[] result = {Shapes.empty()};
        forAllBoxes((x1, y1, z1, x2, y2, z2) -> result[0] = Shapes.joinUnoptimized(result[0], Shapes.create(x1, y1, z1, x2, y2, z2), BooleanOp.OR));
        return result[0];
    }

}
