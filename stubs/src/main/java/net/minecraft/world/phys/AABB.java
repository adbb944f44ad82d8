// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 from, Vec3 to) { this(from.x, from.y, from.z, to.x, to.y, to.z); }
    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }

    /**
     * The game passes a Direction.Axis here; any int but 0 or 1 reads z.
     */
    public double min(int axis) { return axis == 0 ? minX : axis == 1 ? minY : minZ; }
    public double max(int axis) { return axis == 0 ? maxX : axis == 1 ? maxY : maxZ; }
}
