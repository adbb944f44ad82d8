// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

public abstract class WaterFluid extends FlowingFluid {
    @Override public FlowingFluid getFlowing() { return Fluids.FLOWING_WATER; }

    public static class Source extends WaterFluid {
        @Override protected boolean isSource() { return true; }
    }

    public static class Flowing extends WaterFluid {
        @Override protected boolean isSource() { return false; }
    }
}
