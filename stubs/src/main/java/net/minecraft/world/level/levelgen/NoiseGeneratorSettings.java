// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.material.rule.BlockRule;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid,
        NoiseRouter noiseRouter, Holder<BlockRule> surfaceRule, List<?> spawnTarget, int seaLevel,
        boolean disableMobGeneration, Optional<?> aquifers, boolean oreVeinsEnabled, DebugFunctions debugFunctions) {
    public record DebugFunctions() {
        public static final DebugFunctions EMPTY = new DebugFunctions();
    }
}
