// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;

/** A kind of item. */
public class Item {
    /** The item of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> defaultComponents = new HashMap<>();

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** The value every stack of this item has for type unless it sets its own, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getDefaultComponent(DataComponentType<T> type) {
        return (T) defaultComponents.get(type);
    }

    public <T> void setDefaultComponent(DataComponentType<T> type, T value) {
        defaultComponents.put(type, value);
    }

    /** item.<namespace>.<path>, the translation key of the item's name. */
    public String getDescriptionId() {
        return "item." + BuiltInRegistries.ITEM.getKey(this).toString().replace(':', '.').replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    /** The features this item needs; every item of the stand-in belongs to the base game. */
    public FeatureFlagSet requiredFeatures() {
        return FeatureFlagSet.of(FeatureFlags.VANILLA);
    }

    public boolean isEnabled(FeatureFlagSet enabled) {
        return requiredFeatures().isSubsetOf(enabled);
    }

    /** What tooltips may look up. */
    public interface TooltipContext {
        HolderLookup.Provider registries();

        static TooltipContext of(HolderLookup.Provider registries) {
            return () -> registries;
        }
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
