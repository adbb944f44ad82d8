// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTab {
    public enum Row { TOP, BOTTOM }

    public enum Type { CATEGORY, SEARCH }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) { accept(new ItemStack(item)); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    private final Row row;
    private final int column;
    private final Type type;
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Row row, int column, Type type, Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.row = row;
        this.column = column;
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    public static CreativeModeTab create(Row row, int column, Type type, String title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) { return new CreativeModeTab(row, column, type, Component.translatable(title), icon, generator); }

    public Row row() { return row; }

    public int column() { return column; }

    public Type getType() { return type; }

    public Component getDisplayName() { return title; }

    /**
     * Calls the supplier on every call, so each call gives a fresh stack; the game caches the
     * first icon stack.
     */
    public ItemStack getIconItem() { return icon.get(); }

    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public boolean shouldDisplay() { return type != Type.CATEGORY || !displayItems.isEmpty(); }

    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Duplicate stacks are kept here, where the game's tab builder throws on adding the same
        // stack twice.
        generator.accept(parameters, items::add);
        displayItems = List.copyOf(items);
    }
}
