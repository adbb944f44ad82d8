// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
    @Override protected int getAmount(FluidState state) { return 0; }
    @Override protected boolean isEmpty() { return true; }
}
