// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The registered blocks. */
public final class Blocks {
    /**
     * A plain Block here; the game uses AirBlock, whose shape is empty and which is not drawn.
     */
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable());
    /**
     * Strength 2 here; the game gives stone 1.5, with blast resistance 6.
     */
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(2.0F).requiresCorrectToolForDrops().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM));
    /**
     * A plain Block with default properties; in the game grass is a GrassBlock, which ticks
     * randomly.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    public static final Block BEDROCK = register("bedrock", Block::new, BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), BlockBehaviour.Properties.of().noCollision().replaceable().liquid().mapColor(MapColor.WATER).pushReaction(PushReaction.DESTROY));
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), BlockBehaviour.Properties.of().noCollision().replaceable().liquid().randomTicks().lightLevel(state -> 15).pushReaction(PushReaction.DESTROY));
    public static final Block VOID_AIR = register("void_air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable());
    public static final Block CAVE_AIR = register("cave_air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable());
    public static final Block GLASS = register("glass", HalfTransparentBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noOcclusion());
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, BlockBehaviour.Properties.of().strength(0.5F).randomTicks().noOcclusion().ignitedByLava().mapColor(MapColor.PLANT).pushReaction(PushReaction.DESTROY));
    /**
     * Strength 3 here; the game's iron bars use 5.
     */
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new, BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops().noOcclusion());
    public static final Block MANGROVE_ROOTS = register("mangrove_roots", MangroveRootsBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noOcclusion().ignitedByLava().forceSolidOff());
    public static final Block BUBBLE_COLUMN = register("bubble_column", Block::new, BlockBehaviour.Properties.of().noCollision().liquid().speedFactor(0.75F));
    /**
     * A plain Block; the game's oak fence is a FenceBlock that connects to neighbours.
     */
    public static final Block OAK_FENCE = register("oak_fence", Block::new, BlockBehaviour.Properties.of().strength(3.0F).noOcclusion());
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", p -> new FenceGateBlock(WoodType.OAK, p), BlockBehaviour.Properties.of().strength(3.0F).noOcclusion());
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", Block::new, BlockBehaviour.Properties.of().strength(3.0F).noOcclusion());
    public static final Block HAY_BLOCK = register("hay_block", HayBlock::new, BlockBehaviour.Properties.of().strength(1.0F));
    /**
     * Speed 0.5 and jump 0.25 here; the game's honey block uses 0.4 and 0.5.
     */
    public static final Block HONEY_BLOCK = register("honey_block", HoneyBlock::new, BlockBehaviour.Properties.of().speedFactor(0.5F).jumpFactor(0.25F).noOcclusion().sound(SoundType.HONEY_BLOCK));
    /**
     * Friction 0.75 here; the game's slime block uses 0.8.
     */
    public static final Block SLIME_BLOCK = register("slime_block", SlimeBlock::new, BlockBehaviour.Properties.of().friction(0.75F).bounceRestitution(1.0F).noOcclusion());
    public static final Block POWDER_SNOW = register("powder_snow", PowderSnowBlock::new, BlockBehaviour.Properties.of().strength(1.0F).noCollision().fallDistanceReduction(1.0F));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", PointedDripstoneBlock::new, BlockBehaviour.Properties.of().strength(3.0F).noOcclusion());
    public static final Block FARMLAND = register("farmland", p -> new FarmlandBlock(DIRT, p), BlockBehaviour.Properties.of().strength(1.0F).randomTicks());
    public static final Block TURTLE_EGG = register("turtle_egg", TurtleEggBlock::new, BlockBehaviour.Properties.of().strength(1.0F).noOcclusion().randomTicks());
    public static final Block SHELF_MUSHROOM = register("shelf_mushroom", ShelfMushroomBlock::new, BlockBehaviour.Properties.of().noCollision().bounceRestitution(0.5F));
    public static final Block FIRE = register("fire", FireBlock::new, BlockBehaviour.Properties.of().noCollision().replaceable().lightLevel(state -> 15));
    public static final Block TALL_GRASS = register("tall_grass", p -> new DoublePlantBlock(BlockTags.DIRT, p), BlockBehaviour.Properties.of().noCollision().replaceable().ignitedByLava().offsetType(BlockBehaviour.OffsetType.XZ));
    public static final Block PALE_MOSS_CARPET = register("pale_moss_carpet", MossyCarpetBlock::new, BlockBehaviour.Properties.of().strength(1.0F).ignitedByLava());
    public static final Block SUGAR_CANE = register("sugar_cane", p -> new SugarCaneBlock(BlockTags.DIRT, p), BlockBehaviour.Properties.of().noCollision().randomTicks());
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", p -> new MushroomBlock(BlockTags.MUSHROOM_GROW_BLOCK, p), BlockBehaviour.Properties.of().noCollision().randomTicks());
    public static final Block CHEST = register("chest", ChestBlock::new, BlockBehaviour.Properties.of().strength(3.0F).ignitedByLava());
    public static final Block END_GATEWAY = register("end_gateway", EndGatewayBlock::new, BlockBehaviour.Properties.of().noCollision().lightLevel(state -> 15).strength(-1.0F, 1000.0F));
    public static final Block SHULKER_BOX = register("shulker_box", ShulkerBoxBlock::new, BlockBehaviour.Properties.of().strength(3.0F).dynamicShape().noOcclusion());
    /**
     * A plain Block with friction 0.9; the game's ice is an IceBlock with friction 0.98.
     */
    public static final Block ICE = register("ice", Block::new, BlockBehaviour.Properties.of().strength(1.0F).friction(0.9F).randomTicks());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, BlockBehaviour.Properties.of().strength(1.0F));
    public static final Block LEVER = register("lever", LeverBlock::new, BlockBehaviour.Properties.of().noCollision().strength(1.0F).forceSolidOn().pushReaction(PushReaction.DESTROY));
    /**
     * Light 12 here; the game's torch gives 14.
     */
    public static final Block TORCH = register("torch", p -> new TorchBlock(ParticleTypes.FLAME, p), BlockBehaviour.Properties.of().noCollision().lightLevel(state -> 12).pushReaction(PushReaction.DESTROY));
    public static final Block OAK_SAPLING = register("oak_sapling", p -> new SaplingBlock(TreeGrower.OAK, p), BlockBehaviour.Properties.of().noCollision().randomTicks().pushReaction(PushReaction.DESTROY));

    private Blocks() {
    }

    /** Registers the block under minecraft:name and gives its states the next state ids. */
    public static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Block block = Registry.register(BuiltInRegistries.BLOCK, name, factory.apply(properties));
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            Block.BLOCK_STATE_REGISTRY.add(state);
            state.initCache();
        }
        return block;
    }
}
