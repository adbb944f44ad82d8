// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> defaultComponents = new HashMap<>();

    /**
     * Properties are ignored; the game builds the item's default components from them.
     */
    public Item(Properties properties) {
    }

    @SuppressWarnings("unchecked")
    public <T> T getDefaultComponent(DataComponentType<T> type) { return (T) defaultComponents.get(type); }

    public <T> void setDefaultComponent(DataComponentType<T> type, T value) { defaultComponents.put(type, value); }

    public String getDescriptionId() { return "item." + BuiltInRegistries.ITEM.getKey(this).toString().replace(':', '.').replace('/', '.'); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public interface TooltipContext {
        HolderLookup.Provider registries();

        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }
    }

    public static class Properties {
    }
}
