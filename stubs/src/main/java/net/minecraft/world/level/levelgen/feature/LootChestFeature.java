// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.loot.LootTable;

public class LootChestFeature extends Feature {
    static final MapCodec<LootChestFeature> CODEC = MapCodec.record(v -> new LootChestFeature((Identifier) v[0]),
            Identifier.CODEC.fieldOf("loot_table").forGetter(feature -> feature.lootTable.identifier()));
    private final ResourceKey<LootTable> lootTable;

    private LootChestFeature(Identifier lootTable) { this.lootTable = ResourceKey.create(Registries.LOOT_TABLE, lootTable); }

    @Override public MapCodec<LootChestFeature> codec() { return CODEC; }

    @Override public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!level.isStateAtPosition(origin, BlockState::isAir) || !level.setBlock(origin, Blocks.CHEST.defaultBlockState(), 2)) return false;
        RandomizableContainer.setBlockEntityLootTable(level, random, origin, lootTable);
        return true;
    }
}
