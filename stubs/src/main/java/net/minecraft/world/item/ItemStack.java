// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            map.put("count", ops.createNumeric(stack.count));
            Map<String, T> components = new TreeMap<>();
            for (var entry : stack.components.entrySet()) {
                DataResult<T> value = encode(ops, entry.getKey(), entry.getValue());
                if (value.isError()) return value;
                components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString(), value.getOrThrow());
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encode(DynamicOps<T> ops, DataComponentType<V> type, Object value) { return type.codec().encodeStart(ops, (V) value); }

        @Override public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.error(() -> "No item id");
                DataResult<Identifier> id = Identifier.CODEC.parse(ops, map.get("id"));
                if (id.isError()) return DataResult.error(() -> id.error().orElseThrow());
                Item item = BuiltInRegistries.ITEM.get(id.getOrThrow()).map(Holder::value).orElse(null);
                if (item == null || item == Items.AIR) return DataResult.error(() -> "Not an item: " + id.getOrThrow());
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).map(Number::intValue).result().orElse(0) : 1;
                // Allows up to 100; the game's codec caps count at 99.
                if (count < 1 || count > 100) return DataResult.error(() -> "Count must be 1 to 100: " + map.get("count"));
                ItemStack stack = new ItemStack(item, count);
                if (!map.containsKey("components")) return DataResult.success(stack);
                return ops.getMap(map.get("components")).flatMap(components -> {
                    for (var entry : components.entrySet()) {
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
                        if (type == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
                        DataResult<?> value = type.codec().parse(ops, entry.getValue());
                        if (value.isError()) return DataResult.error(() -> entry.getKey() + ": " + value.error().orElseThrow());
                        stack.components.put(type, value.getOrThrow());
                    }
                    return DataResult.success(stack);
                });
            });
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return components.containsKey(type) ? (T) components.get(type) : isEmpty() ? null : item.getDefaultComponent(type); }

    /**
     * Returns this stack for chaining; the game's set returns the component's previous value.
     */
    public <T> ItemStack set(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public Stream<TagKey<Item>> tags() { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).tags(); }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    /**
     * Gives only the name and, for a painting, its asset id and size as literal text; the game's
     * tooltip holds many more lines.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        Holder<PaintingVariant> variant = get(DataComponents.PAINTING_VARIANT);
        if (variant != null) {
            lines.add(Component.literal(variant.value().assetId().toString()));
            lines.add(Component.literal(variant.value().width() + "x" + variant.value().height()));
        }
        return lines;
    }
}
