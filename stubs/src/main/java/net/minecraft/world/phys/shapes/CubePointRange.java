// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.AbstractDoubleList;

public class CubePointRange extends AbstractDoubleList {
    final int parts;

    CubePointRange(int parts) { this.parts = parts; }
    @Override public double getDouble(int index) { return (double) index / parts; }
    @Override public int size() { return parts + 1; }
}
