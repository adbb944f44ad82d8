// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private long seed;

    public LegacyRandomSource(long seed) { setSeed(seed); }

    public void setSeed(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1); }

    private int next(int bits) {
        seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        return (int) (seed >>> (48 - bits));
    }


    @Override public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits;
        int value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    @Override public long nextLong() { return ((long) next(32) << 32) + next(32); }

    @Override public boolean nextBoolean() { return next(1) != 0; }

    @Override public float nextFloat() { return next(24) * 0x1.0p-24F; }
}
