/*
 * Exports every creative tab as JSON, recording each tab's items as SNBT strings and marking which
 * entries appear only when permissions are enabled. Contents are first built without permissions
 * to capture baseline lists and visibility, then rebuilt with permissions, and each rebuilt list
 * is checked against its baseline. The search tab also gets tooltip lines and tags for each item.
 * main calls ParityData.init before exporting, and snbt encodes through ParityData.ops.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Exports the creative mode tabs and their contents as JSON. */
public final class VanillaCreativeTabsExporter {
  public static void main(String[] arguments) throws Exception {
    ParityData.init();
    Files.writeString(Path.of(arguments[0]),
        export(FeatureFlags.DEFAULT_FLAGS, ParityData.lookup).toString(), StandardCharsets.UTF_8);
  }

  public static JsonObject export(FeatureFlagSet enabledFeatures, HolderLookup.Provider lookup) {
    // This pass runs without permissions; its items and shouldDisplay results form the baseline
    // for "visible" and for detecting permission-only entries.
    CreativeModeTabs.tryRebuildTabContents(enabledFeatures, false, lookup);
    var actualContents = new HashMap<CreativeModeTab, List<String>>();
    var visibility = new HashMap<CreativeModeTab, Boolean>();
    for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
      actualContents.put(tab, tab.getDisplayItems().stream().map(VanillaCreativeTabsExporter::snbt).toList());
      visibility.put(tab, tab.shouldDisplay());
    }
    // This pass enables permissions, and the tabs stay that way after export returns; every later
    // getDisplayItems call sees this list.
    CreativeModeTabs.tryRebuildTabContents(enabledFeatures, true, lookup);

    JsonArray tabs = new JsonArray();
    for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
      JsonObject serialized = new JsonObject();
      var id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
      serialized.addProperty("id", id == null ? "" : id.toString());
      serialized.addProperty("type", tab.getType().name());
      serialized.addProperty("row", tab.row().name());
      serialized.addProperty("column", tab.column());
      serialized.addProperty("title", tab.getDisplayName().getString());
      serialized.addProperty("icon", snbt(tab.getIconItem()));
      // Visibility comes from the pass without permissions.
      serialized.addProperty("visible", visibility.get(tab));
      JsonArray grid = new JsonArray(), permissionOnly = new JsonArray();
      var actual = new ArrayList<String>();
      var actualSet = new HashSet<>(actualContents.get(tab));
      // An item counts as permission-only when its SNBT is absent from the baseline set, and its
      // index in the full grid is recorded; any entry whose SNBT matches the baseline counts as
      // baseline, duplicates included.
      for (var stack : tab.getDisplayItems()) {
        var stackSnbt = snbt(stack);
        if (actualSet.contains(stackSnbt)) {
          actual.add(stackSnbt);
        } else {
          permissionOnly.add(grid.size());
        }
        grid.add(stackSnbt);
      }
      // Dropping the permission-only entries must reproduce the baseline list in the same order,
      // otherwise the recorded indices could not rebuild it.
      if (!actual.equals(actualContents.get(tab))) {
        throw new IllegalStateException("permissions reorder " + id);
      }
      serialized.add("items", grid);
      if (!permissionOnly.isEmpty()) {
        serialized.add("permissions_only", permissionOnly);
      }
      // Only the search tab gets tooltip lines and tag ids, aligned by index with items.
      if (tab.getType() == CreativeModeTab.Type.SEARCH) {
        var context = Item.TooltipContext.of(lookup);
        var flag = TooltipFlag.Default.NORMAL.asCreative();
        var lines = new JsonArray();
        var tags = new JsonArray();
        for (var stack : tab.getDisplayItems()) {
          lines.add(strings(tooltipLines(stack, context, flag)));
          tags.add(strings(stack.tags().map(tag -> tag.location().toString()).toList()));
        }
        serialized.add("lines", lines);
        serialized.add("tags", tags);
      }
      tabs.add(serialized);
    }
    var root = new JsonObject();
    root.addProperty("schema", 3);
    root.add("tabs", tabs);
    return root;
  }

  public static List<String> tooltipLines(ItemStack stack, Item.TooltipContext context,
      TooltipFlag flag) {
    // Tooltip text is built with no player; formatting codes are stripped, lines are trimmed and
    // blank lines are dropped.
    return stack.getTooltipLines(context, null, flag).stream().map(Component::getString)
        .map(line -> ChatFormatting.stripFormatting(line).trim()).filter(line -> !line.isEmpty())
        .toList();
  }

  public static String snbt(ItemStack stack) {
    // Empty stacks become "-" instead of being passed to the codec.
    if (stack.isEmpty()) return "-";
    return ItemStack.CODEC.encodeStart(ParityData.ops, stack).getOrThrow().toString();
  }

  private static JsonArray strings(List<String> values) {
    var array = new JsonArray();
    values.forEach(array::add);
    return array;
  }
}
