// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> BARS = create("bars");
    public static final TagKey<Block> FENCES = create("fences");
    public static final TagKey<Block> WALLS = create("walls");
    public static final TagKey<Block> SUPPRESSES_BOUNCE = create("suppresses_bounce");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> FIRE = create("fire");
    public static final TagKey<Block> MUSHROOM_GROW_BLOCK = create("mushroom_grow_block");
    public static final TagKey<Block> PREVENT_MOB_SPAWNING_INSIDE = create("prevent_mob_spawning_inside");

    private BlockTags() {}

    public static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }
}
