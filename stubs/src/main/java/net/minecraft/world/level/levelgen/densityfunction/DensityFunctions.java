// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.densityfunction;

import net.minecraft.world.level.levelgen.DensityFunction;

public final class DensityFunctions {
    private DensityFunctions() {
    }

    public static DensityFunction zero() { return (x, y, z) -> 0; }
}
