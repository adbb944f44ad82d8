// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    protected abstract boolean isSource();

    public abstract FlowingFluid getFlowing();

    @Override public boolean isSame(Fluid other) { return other instanceof FlowingFluid flowing && flowing.getFlowing() == getFlowing(); }

    @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
        if (!isSource()) builder.add(LEVEL);
    }

    @Override protected int getAmount(FluidState state) { return isSource() ? 8 : state.getValue(LEVEL); }
}
