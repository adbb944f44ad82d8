// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /**
     * FLOAT has no codec or registered id here, unlike Minecraft's.
     */
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
}
