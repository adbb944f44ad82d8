// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class XoroshiroRandomSource implements RandomSource {
    private long low;
    private long high;

    public XoroshiroRandomSource(long seed) { setSeed(seed); }

    public void setSeed(long seed) {
        low = mix(seed += 0x9E3779B97F4A7C15L);
        high = mix(seed + 0x9E3779B97F4A7C15L);
    }

    private static long mix(long value) {
        value = (value ^ value >>> 30) * 0xBF58476D1CE4E5B9L;
        value = (value ^ value >>> 27) * 0x94D049BB133111EBL;
        return value ^ value >>> 31;
    }

    @Override public long nextLong() {
        long a = low;
        long b = high;
        long result = Long.rotateLeft(a + b, 17) + a;
        b ^= a;
        low = Long.rotateLeft(a, 49) ^ b ^ b << 21;
        high = Long.rotateLeft(b, 28);
        return result;
    }


    @Override public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        // The game's version takes the low 32 bits of nextLong and redraws biased products,
        // whereas this one takes the high bits and never redraws.
        return (int) (((nextLong() >>> 32) * bound) >>> 32);
    }

    @Override public boolean nextBoolean() { return (nextLong() & 1) != 0; }

    @Override public float nextFloat() { return (nextLong() >>> 40) * 0x1.0p-24F; }
}
