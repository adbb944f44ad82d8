// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(Axis.Y, -1),
    UP(Axis.Y, 1),
    NORTH(Axis.Z, -1),
    SOUTH(Axis.Z, 1),
    WEST(Axis.X, -1),
    EAST(Axis.X, 1);

    private final Axis axis;
    private final int step;

    Direction(Axis axis, int step) {
        this.axis = axis;
        this.step = step;
    }

    public Axis getAxis() { return axis; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public int getStepX() { return axis == Axis.X ? step : 0; }

    public int getStepY() { return axis == Axis.Y ? step : 0; }

    public int getStepZ() { return axis == Axis.Z ? step : 0; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override public String getSerializedName() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

        @Override public String getSerializedName() { return getName(); }
    }
}
