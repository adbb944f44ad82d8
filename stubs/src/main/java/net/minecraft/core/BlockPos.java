// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX() + x, getY() + y, getZ() + z); }

    public BlockPos relative(Direction direction) { return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ()); }

    public BlockPos above() { return relative(Direction.UP); }

    public BlockPos below() { return relative(Direction.DOWN); }

    /**
     * Returns the same object, as the game's BlockPos does; only the game's mutable subclass makes
     * a copy.
     */
    public BlockPos immutable() { return this; }
}
