// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

/**
 * Holds only the lifecycle; the game's record also carries an optional known-pack entry.
 */
public record RegistrationInfo(Lifecycle lifecycle) { public static final RegistrationInfo BUILT_IN = new RegistrationInfo(Lifecycle.stable()); }
