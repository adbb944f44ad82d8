// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER,
    LOWER;

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
