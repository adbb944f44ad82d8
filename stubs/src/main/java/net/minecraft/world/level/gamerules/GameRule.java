// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {}
