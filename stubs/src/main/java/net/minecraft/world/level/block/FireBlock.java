// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends Block {
    private final Object2IntMap<Block> igniteOdds = new Object2IntOpenHashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) { super(properties); }

    public static void bootStrap() {
        FireBlock fire = (FireBlock) Blocks.FIRE;
        fire.setFlammable(Blocks.OAK_LEAVES, 10);
        fire.setFlammable(Blocks.TALL_GRASS, 20);
        fire.setFlammable(Blocks.PALE_MOSS_CARPET, 30);
    }

    /**
     * Takes one odds value; the game's setFlammable takes ignite odds and burn odds.
     */
    public void setFlammable(Block block, int ignite) { igniteOdds.put(block, ignite); }

    /**
     * Unlike the game, a waterlogged block is not excluded.
     */
    private boolean canBurn(BlockState state) { return igniteOdds.getInt(state.getBlock()) > 0; }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return true;
        for (Direction direction : Direction.values()) {
            if (canBurn(level.getBlockState(pos.relative(direction)))) return true;
        }
        return false;
    }
}
