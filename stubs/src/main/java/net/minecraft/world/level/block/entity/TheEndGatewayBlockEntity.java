// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndGatewayBlockEntity extends BlockEntity {
    private BlockPos exitPortal;
    private boolean exactTeleport;

    public TheEndGatewayBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.END_GATEWAY, pos, state); }

    public void setExitPosition(BlockPos exitPortal, boolean exactTeleport) {
        this.exitPortal = exitPortal;
        this.exactTeleport = exactTeleport;
        setChanged();
    }
}
