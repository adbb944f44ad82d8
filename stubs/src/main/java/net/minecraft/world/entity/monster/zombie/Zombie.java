// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
}
