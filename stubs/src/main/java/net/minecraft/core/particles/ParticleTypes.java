// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    /**
     * A plain ParticleType here; the game's FLAME is a SimpleParticleType.
     */
    public static final ParticleType<?> FLAME = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "flame", new ParticleType<>());
}
