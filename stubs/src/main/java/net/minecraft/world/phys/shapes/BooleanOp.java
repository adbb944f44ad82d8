// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    /**
     * The game defines more operations.
     */
    BooleanOp ONLY_FIRST = (first, second) -> first && !second;
    BooleanOp NOT_SAME = (first, second) -> first != second;
    BooleanOp OR = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);
}
