// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block: its states come from createBlockStateDefinition (override it to add properties; it
 * runs in the constructor, so properties are static fields), the default is the first state
 * unless registerDefaultState picks another.
 */
public class Block extends BlockBehaviour {
    /** Every state of every block, with dense ids in registration order (see Blocks.register). */
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    public static int getId(BlockState state) {
        return BLOCK_STATE_REGISTRY.getId(state);
    }

    /** The state with this id, or air's default state for an unknown id. */
    public static BlockState stateById(int id) {
        BlockState state = BLOCK_STATE_REGISTRY.byId(id);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public static boolean isShapeFullBlock(VoxelShape shape) { return !Shapes.joinIsNotEmpty(Shapes.block(), shape, BooleanOp.NOT_SAME); }

    // Drawn unless skipped, or covered by the neighbour's touching face
    public static boolean shouldRenderFace(BlockState state, BlockState neighbor, Direction direction) {
        if (state.skipRendering(neighbor, direction)) return false;
        VoxelShape cover = neighbor.getFaceOcclusionShape(direction.getOpposite());
        if (cover.isEmpty()) return true;
        VoxelShape face = state.getFaceOcclusionShape(direction);
        return Shapes.joinIsNotEmpty(face.isEmpty() ? Shapes.block() : face, cover, BooleanOp.ONLY_FIRST);
    }

    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    // The fall's damage in full; no bounce.
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }

    /**
     * Empty here; in the game it zeroes the entity's vertical motion.
     */
    public void bounceOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {}

    @SuppressWarnings("unchecked")
    public Holder.Reference<Block> builtInRegistryHolder() {
        return (Holder.Reference<Block>) BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    @Override public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
