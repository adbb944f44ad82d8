// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight) {
    /**
     * Eye height is three quarters of the height here; the game's scalable uses 0.85.
     */
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.75F); }
}
