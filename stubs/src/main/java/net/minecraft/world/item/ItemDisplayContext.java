// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.Locale;

public enum ItemDisplayContext {
    NONE, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED;

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
