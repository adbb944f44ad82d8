// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlag VANILLA = new FeatureFlag("vanilla", 0);
    public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.of(VANILLA);

    private FeatureFlags() {
    }
}
