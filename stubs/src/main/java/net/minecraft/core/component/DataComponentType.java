// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/**
 * Carries only a codec; the game's type also has a network codec.
 */
public record DataComponentType<T>(Codec<T> codec) {
}
