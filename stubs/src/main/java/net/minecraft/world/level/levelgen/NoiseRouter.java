// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(DensityFunction barrierNoise, DensityFunction fluidLevelFloodednessNoise,
        DensityFunction fluidLevelSpreadNoise, DensityFunction lavaNoise, DensityFunction temperature,
        DensityFunction vegetation, DensityFunction finalDensity, DensityFunction veinToggle) {
    }
