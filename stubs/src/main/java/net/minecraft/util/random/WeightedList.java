// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.util.random;

public class WeightedList<E> {}
