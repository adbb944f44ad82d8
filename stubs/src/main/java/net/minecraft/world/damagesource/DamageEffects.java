// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.damagesource;

import net.minecraft.util.StringRepresentable;

public enum DamageEffects implements StringRepresentable {
    /**
     * Only two constants here; the game's enum also has thorns, drowning, poking and freezing,
     * each tied to a hurt sound.
     */
    HURT, BURNING;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
