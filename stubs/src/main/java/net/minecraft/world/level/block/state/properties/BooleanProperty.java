// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }

    @Override public List<Boolean> getPossibleValues() { return List.of(false, true); }

    @Override public String getName(Boolean value) { return value.toString(); }

    @Override public Optional<Boolean> getValue(String name) {
        return name.equals("true") || name.equals("false") ? Optional.of(Boolean.valueOf(name)) : Optional.empty();
    }
}
