// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.ItemDisplayContext;

public record ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) {
    public ItemTransform getTransform(ItemDisplayContext context) { return transforms.getOrDefault(context, ItemTransform.NO_TRANSFORM); }

    static ItemTransforms parse(JsonObject json) {
        Map<ItemDisplayContext, ItemTransform> transforms = new EnumMap<>(ItemDisplayContext.class);
        for (var entry : json.entrySet()) {
            ItemDisplayContext context;
            try {
                context = ItemDisplayContext.valueOf(entry.getKey().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException unknown) { throw new JsonParseException("unknown display context " + entry.getKey()); }
            transforms.put(context, ItemTransform.parse(CuboidModel.object(entry.getValue(), "transform")));
        }
        return new ItemTransforms(transforms);
    }
}
