// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

// LEFT_RIGHT swaps north and south, FRONT_BACK swaps west and east.
public enum Mirror {
    /**
     * No NONE constant, unlike the game's Mirror.
     */
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        return direction.getAxis() == (this == LEFT_RIGHT ? Direction.Axis.Z : Direction.Axis.X) ? direction.getOpposite() : direction;
    }
}
