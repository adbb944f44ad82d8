// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private final long mask;

    private FeatureFlagSet(long mask) { this.mask = mask; }

    public static FeatureFlagSet of(FeatureFlag... flags) {
        long mask = 0;
        for (FeatureFlag flag : flags) mask |= 1L << flag.index();
        return new FeatureFlagSet(mask);
    }

    @Override public boolean equals(Object other) { return other instanceof FeatureFlagSet set && set.mask == mask; }

    @Override public int hashCode() { return Long.hashCode(mask); }
}
