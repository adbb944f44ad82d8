// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TorchBlock extends Block {
    protected final ParticleType<?> flameParticle;

    /**
     * Survives anywhere here, unlike the game's torch.
     */
    public TorchBlock(ParticleType<?> flameParticle, BlockBehaviour.Properties properties) {
        super(properties);
        this.flameParticle = flameParticle;
    }
}
