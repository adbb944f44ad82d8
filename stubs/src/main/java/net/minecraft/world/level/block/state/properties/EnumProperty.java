// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    /**
     * There are no checks here; the game's constructor rejects an empty value list and two values
     * with one serialized name.
     */
    private EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name, clazz);
        this.values = values;
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, clazz, List.of(values));
    }

    @Override public List<T> getPossibleValues() { return values; }

    @Override public String getName(T value) { return value.getSerializedName(); }

    @Override public Optional<T> getValue(String name) { return values.stream().filter(value -> value.getSerializedName().equals(name)).findFirst(); }
}
