// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.Locale;

/**
 * Only three of the game's display contexts; it also has hand, head and ground ones.
 */
public enum ItemDisplayContext {
    NONE, GUI, FIXED;

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
