// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.levelgen.material.rule;

import net.minecraft.world.level.block.state.BlockState;

public record BlockRule(BlockState state) {
    }
