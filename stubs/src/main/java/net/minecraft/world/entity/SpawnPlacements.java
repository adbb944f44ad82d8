// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.level.levelgen.Heightmap;

// The mobs listed spawn on the ground, by the given heightmap; the others anywhere, by the default one.
public final class SpawnPlacements {
    private static final Map<EntityType<?>, Heightmap.Types> ON_GROUND = Map.of(EntityTypes.ZOMBIE, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            EntityTypes.OCELOT, Heightmap.Types.MOTION_BLOCKING, EntityTypes.POLAR_BEAR, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);

    public static SpawnPlacementType getPlacementType(EntityType<?> type) {
        return ON_GROUND.containsKey(type) ? SpawnPlacementTypes.ON_GROUND : SpawnPlacementTypes.NO_RESTRICTIONS;
    }

    public static Heightmap.Types getHeightmapType(EntityType<?> type) {
        return ON_GROUND.getOrDefault(type, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
    }
}
