// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
