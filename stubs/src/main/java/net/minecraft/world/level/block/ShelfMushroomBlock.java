// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// An entity that does not suppress bouncing makes it sound when it bounces off.
public class ShelfMushroomBlock extends Block {
    public ShelfMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public void bounceOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        if (entity.isSuppressingBounce()) return;
        level.playSound(null, pos, SoundEvents.SHELF_MUSHROOM_BOUNCE, SoundSource.BLOCKS, 1.0F, 0.75F + level.getRandom().nextFloat() * 0.5F);
    }
}
