// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.animal.turtle;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Turtle extends LivingEntity {
    public Turtle(EntityType<? extends Turtle> type, Level level) { super(type, level); }
}
