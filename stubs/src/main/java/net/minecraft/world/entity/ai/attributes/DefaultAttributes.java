// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    /**
     * Only three types have suppliers here; in the game every living type has one.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityTypes.PLAYER, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MAX_ABSORPTION).build(),
            EntityTypes.ZOMBIE, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.ATTACK_DAMAGE, 5.0).build(),
            EntityTypes.ARMOR_STAND, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).build());

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
