// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.players;

public record NameAndId(java.util.UUID id, String name) {}
