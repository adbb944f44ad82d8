// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> isOpaque;
    private final int bits;
    private final int perWord;
    private final long[] data;

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.isOpaque = type.isOpaque();
        bits = 32 - Integer.numberOfLeadingZeros(chunk.getHeight());
        perWord = 64 / bits;
        data = new long[(256 + perWord - 1) / perWord];
    }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        if (types.isEmpty()) return;
        int top = chunk.getHighestSectionPosition() + 15;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                Set<Types> pending = EnumSet.copyOf(types);
                for (Types type : types) chunk.getOrCreateHeightmapUnprimed(type).setHeight(x, z, chunk.getMinY());
                for (int y = top; y >= chunk.getMinY() && !pending.isEmpty(); y--) {
                    BlockState state = chunk.getBlockState(new BlockPos(x, y, z));
                    for (var iterator = pending.iterator(); iterator.hasNext(); ) {
                        Types type = iterator.next();
                        if (type.isOpaque().test(state)) {
                            chunk.getOrCreateHeightmapUnprimed(type).setHeight(x, z, y + 1);
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    public boolean update(int x, int y, int z, BlockState state) {
        int first = getFirstAvailable(x, z);
        if (isOpaque.test(state)) {
            if (y < first) return false;
            setHeight(x, z, y + 1);
            return true;
        }
        if (y != first - 1) return false;
        for (int below = y - 1; below >= chunk.getMinY(); below--) {
            if (isOpaque.test(chunk.getBlockState(new BlockPos(x, below, z)))) {
                setHeight(x, z, below + 1);
                return true;
            }
        }
        setHeight(x, z, chunk.getMinY());
        return true;
    }

    public int getFirstAvailable(int x, int z) {
        int index = java.util.Objects.checkIndex(x + z * 16, 256);
        return (int) (data[index / perWord] >>> (index % perWord) * bits & (1L << bits) - 1) + chunk.getMinY();
    }

    public int getHighestTaken(int x, int z) { return getFirstAvailable(x, z) - 1; }

    private void setHeight(int x, int z, int height) {
        int index = java.util.Objects.checkIndex(x + z * 16, 256);
        int shift = index % perWord * bits;
        long mask = (1L << bits) - 1;
        data[index / perWord] = data[index / perWord] & ~(mask << shift) | ((height - chunk.getMinY()) & mask) << shift;
    }

    public void setRawData(ChunkAccess chunk, Types type, long[] words) {
        if (words.length == data.length) {
            System.arraycopy(words, 0, data, 0, data.length);
        } else {
            // A wrong length re-primes the column silently here, while the game also logs a
            // warning.
            primeHeightmaps(chunk, EnumSet.of(type));
        }
    }

    public long[] getRawData() { return data; }

    public enum Types {
        WORLD_SURFACE_WG(false, false, state -> !state.isAir()),
        WORLD_SURFACE(true, true, state -> !state.isAir()),
        OCEAN_FLOOR_WG(false, false, BlockState::blocksMotion),
        OCEAN_FLOOR(false, true, BlockState::blocksMotion),
        MOTION_BLOCKING(true, true, state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        /**
         * Leaves are told apart here by the LEAVES block tag, whereas the game's predicate checks
         * whether the block is a LeavesBlock, so a block in only one of those two sets is judged
         * differently.
         */
        MOTION_BLOCKING_NO_LEAVES(true, true,
                state -> (state.blocksMotion() || !state.getFluidState().isEmpty()) && !state.is(BlockTags.LEAVES));

        public static final Codec<Types> CODEC = Codec.STRING.comapFlatMap(name -> {
            try {
                return DataResult.success(valueOf(name));
            } catch (IllegalArgumentException unknown) {
                return DataResult.error(() -> "Unknown heightmap " + name);
            }
        }, Types::getSerializationKey);

        private final boolean sendToClient;
        private final boolean keepAfterWorldgen;
        private final Predicate<BlockState> isOpaque;

        Types(boolean sendToClient, boolean keepAfterWorldgen, Predicate<BlockState> isOpaque) {
            this.sendToClient = sendToClient;
            this.keepAfterWorldgen = keepAfterWorldgen;
            this.isOpaque = isOpaque;
        }

        public String getSerializationKey() { return name(); }

        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

        public boolean sendToClient() { return sendToClient; }

        public boolean keepAfterWorldgen() { return keepAfterWorldgen; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
