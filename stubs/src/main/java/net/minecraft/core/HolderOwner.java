// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

/**
 * Declares nothing; the game's interface has canSerializeIn, true only for the same owner.
 */
public interface HolderOwner<T> {}
