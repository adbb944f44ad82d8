// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.permissions;

public interface PermissionSet {}
