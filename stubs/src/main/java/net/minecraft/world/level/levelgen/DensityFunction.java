// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
    /**
     * Takes block coordinates directly, whereas the game's compute takes a FunctionContext.
     */
    double compute(int x, int y, int z);
}
