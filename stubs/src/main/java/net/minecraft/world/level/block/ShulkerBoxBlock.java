// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShulkerBoxBlock extends Block implements EntityBlock {
    private static final VoxelShape BASE = Shapes.create(0, 0, 0, 1, 0.5, 1);

    public ShulkerBoxBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShulkerBoxBlockEntity(pos, state);
    }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof ShulkerBoxBlockEntity box) || box.isClosed()) return Shapes.block();
        // The game's box faces a way and grows past the block as it opens; this shape stays inside
        // one block.
        double lid = 0.5 + 0.5 * box.getProgress(1.0F);
        return lid >= 1 ? BASE : Shapes.or(BASE, Shapes.create(0, lid, 0, 1, 1, 1));
    }
}
