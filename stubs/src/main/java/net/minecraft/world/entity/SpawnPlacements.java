// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.level.levelgen.Heightmap;

// Where and by which heightmap the listed mobs spawn; the others anywhere, by the default heightmap.
public final class SpawnPlacements {
    private record Data(SpawnPlacementType placement, Heightmap.Types heightmap) {}
    private static final Data DEFAULT = new Data(SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
    /**
     * Bat and turtle take the default here, though the game places both on the ground, and no
     * spawn-rule predicates are kept.
     */
    private static final Map<EntityType<?>, Data> DATA = Map.of(
            EntityTypes.ZOMBIE, new Data(SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES),
            EntityTypes.OCELOT, new Data(SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING),
            EntityTypes.POLAR_BEAR, new Data(SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES),
            EntityTypes.SQUID, new Data(SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES),
            EntityTypes.STRIDER, new Data(SpawnPlacementTypes.IN_LAVA, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES));

    public static SpawnPlacementType getPlacementType(EntityType<?> type) { return DATA.getOrDefault(type, DEFAULT).placement(); }

    public static Heightmap.Types getHeightmapType(EntityType<?> type) { return DATA.getOrDefault(type, DEFAULT).heightmap(); }
}
