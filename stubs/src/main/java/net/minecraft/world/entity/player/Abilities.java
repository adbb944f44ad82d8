// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.player;

/**
 * Only the instant-build flag; the game's class also holds flying and speeds.
 */
public class Abilities {
    public boolean instabuild;
}
