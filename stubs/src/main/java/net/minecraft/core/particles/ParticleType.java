// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.particles;

/**
 * Holds nothing; the game's ParticleType is abstract, with a limiter flag and codecs.
 */
public class ParticleType<T> {
}
