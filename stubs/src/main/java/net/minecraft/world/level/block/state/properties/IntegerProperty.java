// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /**
     * Any bounds are accepted here; the game throws when min is negative or max is not above min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override public List<Integer> getPossibleValues() { return values; }

    @Override public String getName(Integer value) { return value.toString(); }

    @Override public Optional<Integer> getValue(String name) {
        try {
            Integer value = Integer.valueOf(name);
            return values.contains(value) ? Optional.of(value) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
