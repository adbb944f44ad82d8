// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Strategy<BlockState> states;
    private final int[] ids;
    private int nonEmptyBlockCount;

    public LevelChunkSection(PalettedContainerFactory factory) {
        states = factory.blockStatesStrategy();
        ids = new int[4096];
        java.util.Arrays.fill(ids, states.ids().getId(factory.defaultBlockState()));
        nonEmptyBlockCount = factory.defaultBlockState().isAir() ? 0 : 4096;
    }

    public BlockState getBlockState(int x, int y, int z) { return states.ids().byId(ids[states.getIndex(x, y, z)]); }

    /**
     * useLocks is ignored here; the game's section locks its container while writing when it is
     * true.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        int index = states.getIndex(x, y, z);
        BlockState old = states.ids().byId(ids[index]);
        ids[index] = states.ids().getId(state);
        nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() { return nonEmptyBlockCount == 0; }
}
