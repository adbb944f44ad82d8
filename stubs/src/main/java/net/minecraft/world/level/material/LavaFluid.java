// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

public abstract class LavaFluid extends FlowingFluid {
    @Override public FlowingFluid getFlowing() { return Fluids.FLOWING_LAVA; }

    public static class Source extends LavaFluid {
        @Override protected boolean isSource() { return true; }
    }

    public static class Flowing extends LavaFluid {
        @Override protected boolean isSource() { return false; }
    }
}
