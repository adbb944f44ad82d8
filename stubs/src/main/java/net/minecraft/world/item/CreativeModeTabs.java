// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab.Row;
import net.minecraft.world.item.CreativeModeTab.Type;

public final class CreativeModeTabs {
    public static final CreativeModeTab BUILDING_BLOCKS = register("building_blocks", CreativeModeTab.create(Row.TOP, 0, Type.CATEGORY,
        "itemGroup.buildingBlocks", () -> new ItemStack(Items.STONE), (parameters, output) -> {
            output.accept(Items.STONE);
            output.accept(Items.OAK_LEAVES);
        }));
    /**
     * Every painting variant is added, in registry order; the game adds only placeable variants,
     * sorted.
     */
    public static final CreativeModeTab FUNCTIONAL_BLOCKS = register("functional_blocks", CreativeModeTab.create(Row.TOP, 1, Type.CATEGORY,
        "itemGroup.functional", () -> new ItemStack(Items.PAINTING), (parameters, output) -> parameters.holders()
            .lookupOrThrow(Registries.PAINTING_VARIANT).listElements()
            .forEach(variant -> output.accept(new ItemStack(Items.PAINTING).set(DataComponents.PAINTING_VARIANT, variant)))));
    public static final CreativeModeTab OP_BLOCKS = register("op_blocks", CreativeModeTab.create(Row.BOTTOM, 0, Type.CATEGORY,
        "itemGroup.op", () -> new ItemStack(Items.DEBUG_STICK), (parameters, output) -> {
            if (parameters.hasPermissions()) output.accept(Items.DEBUG_STICK);
        }));
    public static final CreativeModeTab SEARCH = register("search", CreativeModeTab.create(Row.TOP, 2, Type.SEARCH,
        "itemGroup.search", () -> new ItemStack(Items.STONE), (parameters, output) -> {
            for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) { if (tab.getType() == Type.CATEGORY) tab.getDisplayItems().forEach(output::accept); }
        }));

    private static CreativeModeTab.ItemDisplayParameters cachedParameters;

    private CreativeModeTabs() {
    }

    private static CreativeModeTab register(String name, CreativeModeTab tab) { return Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, name, tab); }

    public static boolean tryRebuildTabContents(net.minecraft.world.flag.FeatureFlagSet enabledFeatures, boolean hasPermissions, net.minecraft.core.HolderLookup.Provider holders) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, holders);
        if (Objects.equals(parameters, cachedParameters)) return false;
        cachedParameters = parameters;
        List<CreativeModeTab> later = new ArrayList<>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (tab.getType() == Type.CATEGORY) tab.buildContents(parameters);
            else later.add(tab);
        }
        later.forEach(tab -> tab.buildContents(parameters));
        return true;
    }
}
