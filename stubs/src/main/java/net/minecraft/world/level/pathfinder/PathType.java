// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    /**
     * The game has many more path types.
     */
    BLOCKED,
    OPEN,
    WATER,
    LAVA,
    DAMAGE_FIRE
}
