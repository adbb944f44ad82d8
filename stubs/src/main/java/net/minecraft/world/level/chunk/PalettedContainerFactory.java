// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The codec components are plain Object here, but typed codecs in the game.
 */
public record PalettedContainerFactory(Strategy<BlockState> blockStatesStrategy, BlockState defaultBlockState,
        Object blockStatesContainerCodec, Strategy<Holder<Biome>> biomeStrategy, Holder<Biome> defaultBiome,
        Object biomeContainerCodec) {
    }
