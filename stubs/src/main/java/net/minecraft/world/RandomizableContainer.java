// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container whose contents may come from a loot table. */
public interface RandomizableContainer {
    ResourceKey<LootTable> getLootTable();

    void setLootTable(ResourceKey<LootTable> lootTable, long seed);

    long getLootTableSeed();

    /** Gives the block entity at pos, when it is such a container, the loot table and a seed drawn from random. */
    static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainer container) container.setLootTable(lootTable, random.nextLong());
    }
}
