// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.damagesource;

import net.minecraft.util.StringRepresentable;

public enum DeathMessageType implements StringRepresentable {
    /**
     * The game also has intentional_game_design, which this enum lacks, so that name fails to
     * decode here.
     */
    DEFAULT, FALL_VARIANTS;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
