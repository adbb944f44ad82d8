// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
    private Level level;
    protected SynchedEntityData entityData;
    private EntityDimensions dimensions;
    private Vec3 position;
    private AABB bb;
    public Optional<BlockPos> mainSupportingBlockPos = Optional.empty();

    public Entity(EntityType<?> type, Level level) {
        this.level = level;
        dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected void setLevel(Level level) { this.level = level; }
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
    @Override public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z)); }
    public void teleportRelative(double dx, double dy, double dz) { setPos(position.x + dx, position.y + dy, position.z + dz); }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    /**
     * Always false here, while the game's Entity answers with whether it is sneaking.
     */
    public boolean isSuppressingBounce() { return false; }
    public DamageSources damageSources() { return level.damageSources(); }
    // Only living entities take fall damage.
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    /**
     * Plays at the block position, with the neutral source, even for a silent entity; the game
     * plays at the exact position, with the entity's own sound source, and skips silent entities.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(this, blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch); }
    public ItemStack getWeaponItem() { return null; }
    public BlockPos getOnPosLegacy() { return getOnPos(0.25F); }
    public BlockPos getOnPos() { return getOnPos(1.0E-5F); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return getOnPos(0.75F); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = dimensions.width() / 2.0;
        bb = new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half);
    }

    // The block at the offset below the feet; a known supporting block stands in for the feet's
    // column, and counts itself for a tiny offset or when it is a fence, wall or fence gate.
    protected BlockPos getOnPos(float offset) {
        int y = (int) Math.floor(position.y - offset);
        if (mainSupportingBlockPos.isEmpty()) return new BlockPos(blockPosition().getX(), y, blockPosition().getZ());
        BlockPos support = mainSupportingBlockPos.get();
        if (offset <= 1.0E-5F) return support;
        BlockState state = level.getBlockState(support);
        if (state.is(BlockTags.FENCES) || state.is(BlockTags.WALLS) || state.getBlock() instanceof FenceGateBlock) return support;
        return new BlockPos(support.getX(), y, support.getZ());
    }

    // The feet's block, or the block below when the feet's is neutral.
    protected float getBlockJumpFactor() {
        float factor = level.getBlockState(blockPosition()).getBlock().getJumpFactor();
        return factor != 1.0F ? factor : level.getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getJumpFactor();
    }

    // The same, but water and bubble columns at the feet always count.
    protected float getBlockSpeedFactor() {
        BlockState state = level.getBlockState(blockPosition());
        float factor = state.getBlock().getSpeedFactor();
        if (state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN) || factor != 1.0F) return factor;
        return level.getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getSpeedFactor();
    }
}
