// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

/**
 * The game's enum also has tip_merge, frustum and middle.
 */
public enum DripstoneThickness implements StringRepresentable {
    TIP, BASE;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
