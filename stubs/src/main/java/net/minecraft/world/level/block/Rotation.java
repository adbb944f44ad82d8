// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;

// Each constant turns a horizontal direction clockwise by ordinal() quarter turns.
public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    private static final List<Direction> TURN = List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    public Direction rotate(Direction direction) {
        int index = TURN.indexOf(direction);
        return index < 0 ? direction : TURN.get((index + ordinal()) % 4);
    }
}
