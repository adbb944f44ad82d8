// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A landing slides in with a sound; a fall does half its damage, and then makes the fall sound at a quarter of the volume and half the pitch.
public class HoneyBlock extends Block {
    public static final byte SLIDE_PARTICLES = 1;

    public HoneyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        entity.playSound(SoundEvents.HONEY_BLOCK_SLIDE, 1.0F, 1.0F);
        if (!level.isClientSide()) level.broadcastEntityEvent(entity, SLIDE_PARTICLES);
        // Multiplier 0.5 here; the game's honey block uses 0.2.
        if (entity.causeFallDamage(fallDistance, 0.5F, level.damageSources().fall())) {
            entity.playSound(soundType.getFallSound(), soundType.getVolume() * 0.25F, soundType.getPitch() * 0.5F);
        }
    }
}
