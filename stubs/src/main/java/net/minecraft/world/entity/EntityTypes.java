// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    /**
     * Sizes differ from the game's for most types; there the player is 0.6 by 1.8 and the zombie
     * 0.6 by 1.95.
     */
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", MobCategory.MISC, 0.5F, 2.0F);
    /**
     * The game files bats under AMBIENT and squid under WATER_CREATURE, categories this enum
     * lacks.
     */
    public static final EntityType<Bat> BAT = register("bat", MobCategory.CREATURE, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM = register("item", MobCategory.MISC, 0.5F, 0.25F);
    public static final EntityType<Marker> MARKER = register("marker", MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<LivingEntity> OCELOT = register("ocelot", MobCategory.CREATURE, 0.5F, 1.0F);
    public static final EntityType<LivingEntity> POLAR_BEAR = register("polar_bear", MobCategory.CREATURE, 1.5F, 1.5F);
    public static final EntityType<LivingEntity> SQUID = register("squid", MobCategory.CREATURE, 1.0F, 0.5F);
    public static final EntityType<LivingEntity> STRIDER = register("strider", MobCategory.CREATURE, 1.0F, 2.5F);
    public static final EntityType<PrimedTnt> TNT = register("tnt", MobCategory.MISC, 1.0F, 1.0F);
    public static final EntityType<Turtle> TURTLE = register("turtle", MobCategory.CREATURE, 1.5F, 0.5F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", MobCategory.MONSTER, 1.0F, 2.0F);
    public static final EntityType<Player> PLAYER = register("player", MobCategory.MISC, 1.0F, 1.5F);

    private static <T extends Entity> EntityType<T> register(String name, MobCategory category, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(category, EntityDimensions.scalable(width, height)));
    }
}
