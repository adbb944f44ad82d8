// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.util;

public interface RandomSource {
    /**
     * Only four methods are declared, where the game's interface has many more, such as
     * nextDouble.
     */
    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();
}
