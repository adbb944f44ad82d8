// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What blocks share: their Properties, and the base of their states. */
public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;
    protected final float bounceRestitution;
    protected final float fallDistanceReduction;
    protected final boolean dynamicShape;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
        hasCollision = properties.hasCollision;
        explosionResistance = properties.explosionResistance;
        soundType = properties.soundType;
        friction = properties.friction;
        speedFactor = properties.speedFactor;
        jumpFactor = properties.jumpFactor;
        bounceRestitution = properties.bounceRestitution;
        fallDistanceReduction = properties.fallDistanceReduction;
        dynamicShape = properties.dynamicShape;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return properties.isAir ? Shapes.empty() : Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getOcclusionShape(BlockState state) { return state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO); }
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return getCollisionShape(state, level, pos); }
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) { return false; }

    /** Whether the block may stay at pos; most blocks may stay anywhere. */
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Land and air mobs pass where nothing collides; water mobs pass through water. */
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Land and air pass only where the collision shape is empty here; the game's counts a path
        // open unless the collision shape is a full block, so a slab is passable there but not
        // here.
        return type == PathComputationType.WATER ? state.getFluidState().is(FluidTags.WATER)
                : state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected RenderShape getRenderShape(BlockState state) { return properties.isAir ? RenderShape.INVISIBLE : RenderShape.MODEL; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public float getFriction() { return friction; }
    public float getSpeedFactor() { return speedFactor; }
    public float getJumpFactor() { return jumpFactor; }
    public float getBounceRestitution() { return bounceRestitution; }
    public float getFallDistanceReduction() { return fallDistanceReduction; }

    public float getExplosionResistance() { return explosionResistance; }
    public boolean hasDynamicShape() { return dynamicShape; }
    protected SoundType getSoundType(BlockState state) { return soundType; }

    public enum OffsetType { NONE, XZ }

    /** A block's settings, set by chained calls on of(). */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean forceSolidOn;
        boolean forceSolidOff;
        boolean replaceable;
        boolean liquid;
        boolean isAir;
        boolean isRandomlyTicking;
        boolean dynamicShape;
        boolean requiresCorrectToolForDrops;
        boolean ignitedByLava;
        float destroyTime;
        float explosionResistance;
        /**
         * Default friction is 0.5 here, where the game's default is 0.6.
         */
        float friction = 0.5F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        float bounceRestitution;
        float fallDistanceReduction;
        SoundType soundType = SoundType.STONE;
        MapColor mapColor = MapColor.NONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        OffsetType offsetType = OffsetType.NONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties forceSolidOff() { forceSolidOff = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { dynamicShape = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties friction(float friction) { this.friction = friction; return this; }
        public Properties speedFactor(float speedFactor) { this.speedFactor = speedFactor; return this; }
        public Properties jumpFactor(float jumpFactor) { this.jumpFactor = jumpFactor; return this; }
        public Properties bounceRestitution(float bounceRestitution) { this.bounceRestitution = bounceRestitution; return this; }
        public Properties fallDistanceReduction(float fallDistanceReduction) { this.fallDistanceReduction = fallDistanceReduction; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }
        public Properties instrument(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }
        public Properties offsetType(OffsetType offsetType) { this.offsetType = offsetType; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block getBlock() {
            return owner;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return owner.builtInRegistryHolder().is(tag);
        }

        // Null for a block whose shape may change
        private BlockStateBase.Cache cache;
        private boolean legacySolid;

        private BlockState asState() { return (BlockState) this; }
        private Properties properties() { return owner.properties; }

        public void initCache() {
            cache = owner.hasDynamicShape() ? null : new Cache(asState());
            legacySolid = calculateSolid();
        }

        // Forced on or off, else solid when the cached collision box fills half the block or its height
        private boolean calculateSolid() {
            if (properties().forceSolidOn) return true;
            if (properties().forceSolidOff || cache == null || cache.collisionShape.isEmpty()) return false;
            AABB bounds = cache.collisionShape.bounds();
            double x = bounds.maxX - bounds.minX, y = bounds.maxY - bounds.minY, z = bounds.maxZ - bounds.minZ;
            // Here the volume must reach 0.5; the game's averages the three sizes and compares
            // with 0.7291666666666666. A full-width box 0.375 high has volume 0.375, so it is not
            // solid here, but it averages about 0.79, so it is solid in the game.
            return x * y * z >= 0.5 || y >= 1.0;
        }

        public boolean isSolid() { return legacySolid; }
        public boolean isAir() { return properties().isAir; }
        public boolean canOcclude() { return properties().canOcclude; }
        public boolean canBeReplaced() { return properties().replaceable; }
        public boolean liquid() { return properties().liquid; }
        public boolean ignitedByLava() { return properties().ignitedByLava; }
        public boolean requiresCorrectToolForDrops() { return properties().requiresCorrectToolForDrops; }
        public boolean isRandomlyTicking() { return properties().isRandomlyTicking; }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return properties().destroyTime; }
        public int getLightEmission() { return properties().lightEmission.applyAsInt(asState()); }
        public PushReaction getPistonPushReaction() { return properties().pushReaction; }
        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return properties().mapColor; }
        public NoteBlockInstrument instrument() { return properties().instrument; }
        public SoundType getSoundType() { return owner.getSoundType(asState()); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public RenderShape getRenderShape() { return owner.getRenderShape(asState()); }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }
        public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }
        public boolean hasOffsetFunction() { return properties().offsetType != OffsetType.NONE; }

        // Up to a quarter block sideways, by x and z
        public Vec3 getOffset(BlockPos pos) {
            if (!hasOffsetFunction()) return Vec3.ZERO;
            // This seed is not the game's position seed, so a given x and z get a different offset
            // than in the game; the range is the same, sixteen steps from -0.25 to 0.25 on each
            // axis.
            long seed = (pos.getX() * 0x9E3779B97F4A7C15L ^ pos.getZ() * 0xC2B2AE3D27D4EB4FL) * 0x165667B19E3779F9L;
            return new Vec3(((seed >>> 8 & 15) / 15.0 - 0.5) * 0.5, 0, ((seed >>> 16 & 15) / 15.0 - 0.5) * 0.5);
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            VoxelShape shape = owner.getShape(asState(), level, pos);
            Vec3 offset = getOffset(pos);
            // The offset is applied to every offset block here; the game's state only delegates,
            // and each offset block moves its own shape.
            return hasOffsetFunction() ? shape.move(offset.x, offset.y, offset.z) : shape;
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return cache != null ? cache.collisionShape : owner.getCollisionShape(asState(), level, pos);
        }

        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return owner.getBlockSupportShape(asState(), level, pos); }
        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction, SupportType type) {
            return type.isSupporting(asState(), level, pos, direction);
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return isFaceSturdy(level, pos, direction, SupportType.FULL); }
        public boolean isSolidRender() { return canOcclude() && Block.isShapeFullBlock(owner.getOcclusionShape(asState())); }

        public VoxelShape getFaceOcclusionShape(Direction direction) {
            return canOcclude() ? owner.getOcclusionShape(asState()).getFaceShape(direction) : Shapes.empty();
        }

        public boolean propagatesSkylightDown() { return getFluidState().isEmpty() && (!canOcclude() || owner.getOcclusionShape(asState()).isEmpty()); }
        public int getLightDampening() { return isSolidRender() ? 15 : propagatesSkylightDown() ? 0 : 1; }
        /**
         * Derived from the shape here; the game's default is false, and only blocks such as slabs
         * and stairs turn it on.
         */
        public boolean useShapeForLightOcclusion() { return canOcclude() && !isSolidRender() && !owner.getOcclusionShape(asState()).isEmpty(); }
        public boolean skipRendering(BlockState neighbor, Direction direction) { return owner.skipRendering(asState(), neighbor, direction); }
        /**
         * canOcclude is required here as well; the game's default tests the full collision block
         * alone and leaves blocks such as glass to opt out.
         */
        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return canOcclude() && isCollisionShapeFullBlock(level, pos); }
        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return owner.hasCollision && isCollisionShapeFullBlock(level, pos); }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.canSurvive(asState(), level, pos);
        }

        public boolean isPathfindable(PathComputationType type) {
            return owner.isPathfindable(asState(), type);
        }

        /** Mobs spawn on a sturdy top face of a block that gives off less than half the full light. */
        public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) {
            // Emission must be below 8 here, where the game's default allows up to 13.
            return isFaceSturdy(level, pos, Direction.UP) && getLightEmission() < 8;
        }

        /** Whether the block stops entities moving through it. */
        public boolean blocksMotion() {
            // The game's version uses the solid flag from calculateSolid and excludes cobweb and
            // bamboo sapling; so a carpet blocks motion here but not there.
            return owner.hasCollision;
        }

        public boolean isSignalSource() { return owner.isSignalSource(asState()); }
        public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(asState()); }
        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(asState(), level, pos, direction); }
        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(asState(), level, pos, direction); }

        static final class Cache {
            VoxelShape collisionShape;

            Cache(BlockState state) { collisionShape = state.getBlock().getCollisionShape(state, EmptyBlockGetter.INSTANCE, BlockPos.ZERO); }
        }
    }
}
