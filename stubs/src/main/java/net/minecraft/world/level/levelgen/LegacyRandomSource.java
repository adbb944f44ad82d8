// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

// The JDK's linear congruential generator.
public class LegacyRandomSource extends Random implements RandomSource {
    public LegacyRandomSource(long seed) { super(seed); }
}
