// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BlockEntity {
    private AnimationStatus animationStatus = AnimationStatus.CLOSED;
    private float progress;
    private float progressOld;

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SHULKER_BOX, pos, state); }

    public boolean isClosed() { return animationStatus == AnimationStatus.CLOSED; }

    public float getProgress(float partialTick) { return progressOld + (progress - progressOld) * partialTick; }

    /**
     * No OPENING or CLOSING, unlike the game's; nothing here leaves CLOSED.
     */
    public enum AnimationStatus {
        CLOSED,
        OPENED
    }
}
