// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private final FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        defaultFluidState = stateDefinition.any();
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    public StateDefinition<Fluid, FluidState> getStateDefinition() { return stateDefinition; }
    public final FluidState defaultFluidState() { return defaultFluidState; }

    protected abstract int getAmount(FluidState state);

    public boolean isSame(Fluid other) { return other == this; }
    protected boolean isEmpty() { return false; }
}
