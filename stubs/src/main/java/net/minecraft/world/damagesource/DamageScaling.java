// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.damagesource;

import net.minecraft.util.StringRepresentable;

public enum DamageScaling implements StringRepresentable {
    NEVER, WHEN_CAUSED_BY_LIVING_NON_PLAYER, ALWAYS;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
