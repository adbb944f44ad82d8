// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Marker extends Entity {
    public Marker(EntityType<?> type, Level level) { super(type, level); }
}
