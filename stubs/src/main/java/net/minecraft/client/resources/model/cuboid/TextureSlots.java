// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

/**
 * Holds only this behaviour; the game's class also offers other members.
 */
public final class TextureSlots {
    private TextureSlots() {
    }

    public interface SlotContents {
    }

    private record Reference(String target) implements SlotContents {
    }

    private record Value(Material material) implements SlotContents {
    }

    public record Data(Map<String, SlotContents> values) {
    }

    static Data parse(JsonObject json) {
        Map<String, SlotContents> values = new LinkedHashMap<>();
        for (var entry : json.entrySet()) values.put(entry.getKey(), slot(entry.getValue()));
        return new Data(values);
    }

    private static SlotContents slot(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (!object.has("sprite")) throw new JsonParseException("texture has no sprite");
            return new Value(new Material(Identifier.parse(object.get("sprite").getAsString()),
                object.has("force_translucent") && object.get("force_translucent").getAsBoolean()));
        }
        String text = json.getAsString();
        if (text.startsWith("#")) return new Reference(text.substring(1));
        return new Value(new Material(Identifier.parse(text), false));
    }
}
