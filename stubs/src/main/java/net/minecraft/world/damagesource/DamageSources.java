// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.damagesource;

import net.minecraft.core.HolderGetter;

public class DamageSources {
    private final HolderGetter<DamageType> damageTypes;

    public DamageSources(HolderGetter<DamageType> damageTypes) { this.damageTypes = damageTypes; }
    /**
     * Each call builds a new source, while the game's DamageSources hands back one instance made
     * in its constructor.
     */
    public DamageSource fall() { return new DamageSource(damageTypes.getOrThrow(DamageTypes.FALL)); }
    public DamageSource stalagmite() { return new DamageSource(damageTypes.getOrThrow(DamageTypes.STALAGMITE)); }
}
