// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;

/**
 * The game's record has more components and more wood types.
 */
public record WoodType(String name, SoundType soundType, SoundEvent fenceGateClose, SoundEvent fenceGateOpen) {
    public static final WoodType OAK = new WoodType("oak", SoundType.WOOD, SoundEvents.FENCE_GATE_CLOSE, SoundEvents.FENCE_GATE_OPEN);
}
