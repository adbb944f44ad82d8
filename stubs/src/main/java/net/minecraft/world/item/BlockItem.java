// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** The block's name: block.<namespace>.<path>. */
    @Override public String getDescriptionId() {
        return "block." + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block).toString().replace(':', '.').replace('/', '.');
    }
}
