// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    public static boolean isValidEmptySpawnBlock(BlockGetter level, BlockPos pos, BlockState state, FluidState fluid,
            EntityType<?> type) {
        // Ignores type, unlike the game, which rejects blocks dangerous to it.
        return state.getCollisionShape(level, pos).isEmpty() && fluid.isEmpty()
                && !state.is(BlockTags.PREVENT_MOB_SPAWNING_INSIDE);
    }
}
