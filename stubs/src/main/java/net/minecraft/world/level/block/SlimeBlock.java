// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A fall does no damage unless the entity suppresses bouncing.
public class SlimeBlock extends Block {
    public SlimeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * No bounce here; the game's slime block reverses the landing entity's downward speed.
     */
    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        if (entity.isSuppressingBounce()) {
            super.fallOn(level, state, pos, entity, fallDistance);
        } else {
            entity.causeFallDamage(fallDistance, 0.0F, entity.damageSources().fall());
        }
    }
}
