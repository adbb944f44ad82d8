// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    /**
     * Ignores biome; the game's source returns it everywhere.
     */
    public FixedBiomeSource(Holder<Biome> biome) {}
}
