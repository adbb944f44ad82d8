// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

/** One state of a fluid. */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return owner;
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    /** A full block of a spreading fluid, as opposed to its flowing form. */
    public boolean isSource() {
        return owner instanceof FlowingFluid fluid && fluid.isSource();
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(owner).is(tag);
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }
}
