// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level;

/**
 * Only BLOCK; the game's enum also has SKY.
 */
public enum LightLayer {
    BLOCK
}
