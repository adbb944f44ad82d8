// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SaplingBlock extends VegetationBlock {
    protected final TreeGrower treeGrower;

    /**
     * Lacks the game's stage property and random-tick growth.
     */
    public SaplingBlock(TreeGrower treeGrower, BlockBehaviour.Properties properties) {
        super(BlockTags.DIRT, properties);
        this.treeGrower = treeGrower;
    }
}
