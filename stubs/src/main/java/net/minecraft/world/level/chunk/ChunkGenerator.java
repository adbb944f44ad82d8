// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public abstract class ChunkGenerator {
    /**
     * Ignores the biome source, which the game's generator keeps.
     */
    protected ChunkGenerator(BiomeSource biomeSource) {}

    public abstract int getMinY();
}
