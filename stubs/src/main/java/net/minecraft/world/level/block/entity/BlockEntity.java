// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;

    /**
     * Keeps neither pos nor state, unlike the game's class.
     */
    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; }

    /** Marks the entity as changed, so its world would save it; there is no world here to tell. */
    public void setChanged() {
    }

    public BlockEntityType<?> getType() { return type; }
}
