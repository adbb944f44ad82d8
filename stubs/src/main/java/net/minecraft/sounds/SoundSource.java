// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.sounds;

/**
 * Only two of the game's sound categories are defined.
 */
public enum SoundSource { BLOCKS, NEUTRAL }
