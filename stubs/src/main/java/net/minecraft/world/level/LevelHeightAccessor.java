// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();

    int getMinY();

    default int getMaxY() { return getMinY() + getHeight() - 1; }

    default int getSectionsCount() { return getMaxSectionY() - getMinSectionY() + 1; }

    default int getMinSectionY() { return getMinY() >> 4; }

    default int getMaxSectionY() { return getMaxY() >> 4; }

    default boolean isInsideBuildHeight(int y) { return !isOutsideBuildHeight(y); }

    default boolean isInsideBuildHeight(BlockPos pos) { return isInsideBuildHeight(pos.getY()); }

    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    default int getSectionIndex(int y) { return (y >> 4) - getMinSectionY(); }

    default int getSectionYFromSectionIndex(int index) { return index + getMinSectionY(); }

    static LevelHeightAccessor create(int minY, int height) {
        return new LevelHeightAccessor() {
            @Override public int getHeight() { return height; }

            @Override public int getMinY() { return minY; }
        };
    }
}
