// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess implements LevelHeightAccessor {
    private final LevelHeightAccessor heights;
    private final LevelChunkSection[] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);

    protected ChunkAccess(LevelHeightAccessor heights, PalettedContainerFactory factory) {
        this.heights = heights;
        sections = new LevelChunkSection[heights.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(factory);
    }

    @Override public int getHeight() { return heights.getHeight(); }

    @Override public int getMinY() { return heights.getMinY(); }

    public LevelChunkSection getSection(int index) { return sections[index]; }

    public abstract BlockState getBlockState(BlockPos pos);

    // The lowest y of the highest section holding a non-air block, or the minimum y.
    public int getHighestSectionPosition() {
        for (int i = sections.length - 1; i >= 0; i--) {
            if (!sections[i].hasOnlyAir()) return getSectionYFromSectionIndex(i) << 4;
        }
        return getMinY();
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, missing -> new Heightmap(this, missing));
    }

    /**
     * Does nothing here, while the game's chunk records the position for post-processing.
     */
    public void markPosForPostProcessing(BlockPos pos) {}
}
