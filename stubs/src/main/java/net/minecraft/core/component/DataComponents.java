// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.entity.decoration.PaintingVariant;

public final class DataComponents {
    /**
     * Stores the name as a plain string through Component.literal, so any styling is lost; the
     * game's component uses the full text component codec.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "custom_name",
        new DataComponentType<>(Codec.STRING.xmap(Component::literal, Component::getString)));
    public static final DataComponentType<Holder<PaintingVariant>> PAINTING_VARIANT = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "painting/variant",
        new DataComponentType<>(RegistryFileCodec.create(Registries.PAINTING_VARIANT, PaintingVariant.DIRECT_CODEC)));

    private DataComponents() {
    }
}
