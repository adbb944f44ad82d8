// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A fall does no damage; a living entity falling three blocks or more still makes its fall sound, the big one from six.
public class PowderSnowBlock extends Block {
    public PowderSnowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) { return neighbor.is(this); }

    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Here the limits are 3 and 6; the game's powder snow uses 4 for a sound and 7 for the big
        // one.
        if (fallDistance >= 3.0 && entity instanceof LivingEntity living) {
            LivingEntity.Fallsounds sounds = living.getFallSounds();
            entity.playSound(fallDistance < 6.0 ? sounds.small() : sounds.big(), 1.0F, 1.0F);
        }
    }
}
