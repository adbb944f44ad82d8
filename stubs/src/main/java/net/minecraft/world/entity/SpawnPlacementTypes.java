// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    /**
     * Bare markers with no checks, while the game's constants test the spawn position.
     */
    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {};
    SpawnPlacementType IN_WATER = new SpawnPlacementType() {};
    SpawnPlacementType IN_LAVA = new SpawnPlacementType() {};
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};
}
