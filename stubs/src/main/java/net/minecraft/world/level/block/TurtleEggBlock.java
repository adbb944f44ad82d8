// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;

// A living entity other than a turtle or a bat breaks one egg in four landings; a mob only if mob griefing is on.
public class TurtleEggBlock extends Block {
    public static final IntegerProperty EGGS = IntegerProperty.create("eggs", 1, 4);
    public static final int BREAK_PARTICLES = 2;

    public TurtleEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(EGGS);
    }

    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Here one landing in four breaks an egg, with no zombie exception and no trampling; the
        // game's egg breaks on one fall in three, never for a falling zombie, and also when
        // stepped on carelessly.
        if (!level.isClientSide() && canDestroyEgg(level, entity) && level.getRandom().nextInt(4) == 0) destroyEgg(level, state, pos, entity);
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    private static boolean canDestroyEgg(Level level, Entity entity) {
        if (!(entity instanceof LivingEntity) || entity instanceof Turtle || entity instanceof Bat) return false;
        return entity instanceof Player || level instanceof ServerLevel serverLevel && serverLevel.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    private static void destroyEgg(Level level, BlockState state, BlockPos pos, Entity entity) {
        level.playSound(null, pos, SoundEvents.TURTLE_EGG_BREAK, SoundSource.BLOCKS, 1.0F, 0.75F + level.getRandom().nextFloat() * 0.5F);
        int eggs = state.getValue(EGGS);
        if (eggs <= 1) {
            level.destroyBlock(pos, false);
        } else {
            level.setBlock(pos, state.setValue(EGGS, eggs - 1), 2);
            level.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(entity, state));
            level.levelEvent(BREAK_PARTICLES, pos, Block.getId(state));
        }
    }
}
