// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The built-in registries, each listed in REGISTRY. A registry is filled by its bootstrap (which
 * loads the class that registers the entries) when Bootstrap.bootStrap runs, in declaration order.
 */
public final class BuiltInRegistries {
    private static final List<Supplier<?>> BOOTSTRAPS = new ArrayList<>();
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")), Lifecycle.stable());
    public static final DefaultedRegistry<Block> BLOCK = register(Registries.BLOCK, new DefaultedRegistry<>("air", Registries.BLOCK, Lifecycle.stable()), () -> Blocks.AIR);
    public static final DefaultedRegistry<Fluid> FLUID = register(Registries.FLUID, new DefaultedRegistry<>("empty", Registries.FLUID, Lifecycle.stable()), () -> Fluids.EMPTY);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = registerSimple(Registries.ENTITY_TYPE, () -> EntityTypes.ZOMBIE);
    public static final MappedRegistry<Attribute> ATTRIBUTE = registerSimple(Registries.ATTRIBUTE, () -> Attributes.MAX_HEALTH);
    public static final MappedRegistry<net.minecraft.world.level.gameevent.GameEvent> GAME_EVENT = registerSimple(Registries.GAME_EVENT, () -> net.minecraft.world.level.gameevent.GameEvent.BLOCK_CHANGE);
    public static final DefaultedRegistry<Item> ITEM = register(Registries.ITEM, new DefaultedRegistry<>("air", Registries.ITEM, Lifecycle.stable()), () -> Items.AIR);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerSimple(Registries.BLOCK_ENTITY_TYPE, () -> BlockEntityType.CHEST);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = registerSimple(Registries.PARTICLE_TYPE, () -> net.minecraft.core.particles.ParticleTypes.FLAME);

    public static final MappedRegistry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = registerSimple(Registries.DATA_COMPONENT_TYPE, () -> net.minecraft.core.component.DataComponents.CUSTOM_NAME);
    public static final MappedRegistry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB, () -> net.minecraft.world.item.CreativeModeTabs.SEARCH);
    public static final net.minecraft.core.component.DataComponentInitializers DATA_COMPONENT_INITIALIZERS = new net.minecraft.core.component.DataComponentInitializers();

    private BuiltInRegistries() {
    }

    /** Lists registry in REGISTRY; bootstrap is run by Bootstrap.bootStrap. */
    public static <T, R extends MappedRegistry<T>> R register(ResourceKey<? extends Registry<T>> key, R registry, Supplier<?> bootstrap) {
        REGISTRY.register(ResourceKey.create(REGISTRY.key(), key.identifier()), registry, RegistrationInfo.BUILT_IN);
        BOOTSTRAPS.add(bootstrap);
        return registry;
    }

    public static <T> MappedRegistry<T> registerSimple(ResourceKey<? extends Registry<T>> key, Supplier<?> bootstrap) {
        return register(key, new MappedRegistry<>(key, Lifecycle.stable()), bootstrap);
    }

    /**
     * Only runs each bootstrap in order, so every registry stays open to registration afterwards;
     * the game's bootStrap then freezes all registries and validates them.
     */
    public static void bootStrap() {
        BOOTSTRAPS.forEach(Supplier::get);
    }
}
