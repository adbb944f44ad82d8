// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class EndGatewayFeature extends Feature {
    private static final Codec<BlockPos> POSITION = Codec.INT.listOf().comapFlatMap(values -> values.size() == 3
            ? DataResult.success(new BlockPos(values.get(0), values.get(1), values.get(2)))
            : DataResult.error(() -> "Not x, y, z: " + values), pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));
    static final MapCodec<EndGatewayFeature> CODEC = MapCodec.record(
            v -> new EndGatewayFeature((Optional<BlockPos>) v[0], (Boolean) v[1]),
            POSITION.xmap(Optional::of, Optional::orElseThrow).optionalFieldOf("exit", Optional.empty()).forGetter(feature -> feature.exit),
            Codec.BOOL.fieldOf("exact").forGetter(feature -> feature.exact));
    private final Optional<BlockPos> exit;
    private final boolean exact;

    private EndGatewayFeature(Optional<BlockPos> exit, boolean exact) {
        this.exit = exit;
        this.exact = exact;
    }

    @Override public MapCodec<EndGatewayFeature> codec() { return CODEC; }

    @Override public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Only the gateway block is set here, while the game's feature also builds the bedrock
        // frame around it and clears the rest to air.
        level.setBlock(origin, Blocks.END_GATEWAY.defaultBlockState(), 3);
        exit.ifPresent(target -> {
            if (level.getBlockEntity(origin) instanceof TheEndGatewayBlockEntity gateway) gateway.setExitPosition(target, exact);
        });
        return true;
    }
}
