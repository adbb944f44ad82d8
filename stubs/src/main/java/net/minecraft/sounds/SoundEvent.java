// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * There is no optional fixed range, which the game's record also carries.
 */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }
}
