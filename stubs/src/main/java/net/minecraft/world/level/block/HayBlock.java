// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A fall does half its damage.
public class HayBlock extends Block {
    public HayBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Multiplier 0.5 here; the game's hay bale uses 0.2.
        entity.causeFallDamage(fallDistance, 0.5F, entity.damageSources().fall());
    }
}
