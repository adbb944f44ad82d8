// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Only three of the game's categories; the ambient and water ones are absent.
     */
    MONSTER, CREATURE, MISC;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
