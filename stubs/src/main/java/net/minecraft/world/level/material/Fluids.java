// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = Registry.register(BuiltInRegistries.FLUID, "flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new WaterFluid.Source());
    public static final FlowingFluid FLOWING_LAVA = Registry.register(BuiltInRegistries.FLUID, "flowing_lava", new LavaFluid.Flowing());
    public static final FlowingFluid LAVA = Registry.register(BuiltInRegistries.FLUID, "lava", new LavaFluid.Source());

    private Fluids() {
    }
}
