// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

// A big enough living entity may trample it back to its base block, likelier after a longer fall: a player
// unless spawn protection forbids it, a mob only if mob griefing is on. Entities in the way are lifted onto it.
public class FarmlandBlock extends Block {
    public static final IntegerProperty MOISTURE = IntegerProperty.create("moisture", 0, 7);
    private final Block baseBlock;

    public FarmlandBlock(Block baseBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.baseBlock = baseBlock;
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MOISTURE);
    }

    @Override public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Tramples when a random float is below fallDistance - 1 and width²×height exceeds 0.5;
        // the game uses fallDistance - 0.5 and 0.512.
        if (!level.isClientSide() && level.getRandom().nextFloat() < fallDistance - 1.0 && entity instanceof LivingEntity
                && entity.getBbWidth() * entity.getBbWidth() * entity.getBbHeight() > 0.5F && mayTrample(level, pos, entity)) {
            turnToBase(entity, state, level, pos);
        }
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    private static boolean mayTrample(Level level, BlockPos pos, Entity entity) {
        if (entity instanceof Player player) {
            MinecraftServer server = level.getServer();
            return server == null || !(level instanceof ServerLevel serverLevel) || !server.isUnderSpawnProtection(serverLevel, pos, player);
        }
        return level instanceof ServerLevel serverLevel && serverLevel.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    public void turnToBase(Entity entity, BlockState state, Level level, BlockPos pos) {
        BlockState base = pushEntitiesUp(level, pos);
        level.setBlock(pos, base, 3);
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(entity, base));
    }

    private BlockState pushEntitiesUp(Level level, BlockPos pos) {
        double top = pos.getY() + 1.0;
        for (Entity other : level.getEntities(null, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1.0, top, pos.getZ() + 1.0))) {
            AABB box = other.getBoundingBox();
            if (box.minY < top && box.maxY > pos.getY()) other.teleportRelative(0.0, top - box.minY, 0.0);
        }
        return baseBlock.defaultBlockState();
    }
}
