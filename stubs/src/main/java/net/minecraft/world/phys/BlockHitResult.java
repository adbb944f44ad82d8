// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final boolean inside;

    /**
     * Holds no block position, unlike the game's hit result.
     */
    public BlockHitResult(Vec3 location, Direction direction, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.inside = inside;
    }

    public Vec3 getLocation() { return location; }
    public Direction getDirection() { return direction; }
    public boolean isInside() { return inside; }
}
