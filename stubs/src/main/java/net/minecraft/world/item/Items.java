// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The registered items; a block's item shares the block's id. */
public final class Items {
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item OAK_LEAVES = registerBlock(Blocks.OAK_LEAVES);
    public static final Item PAINTING = Registry.register(BuiltInRegistries.ITEM, "painting", new Item(new Item.Properties()));
    public static final Item DEBUG_STICK = Registry.register(BuiltInRegistries.ITEM, "debug_stick", new Item(new Item.Properties()));

    static {
        // A painting shows the first loaded motive until its stack sets one.
        BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.add(PAINTING, DataComponents.PAINTING_VARIANT,
            lookup -> lookup.lookupOrThrow(Registries.PAINTING_VARIANT).listElements().findFirst().orElseThrow());
    }

    private Items() {
    }

    public static Item registerBlock(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block).toString(), new BlockItem(block, new Item.Properties()));
    }
}
