// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.flag;

public record FeatureFlag(String name, int index) {
}
