// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.util.StrictJsonParser;
import org.joml.Vector3f;

// A model file: parent, ambientocclusion, gui_light, textures ("#slot", a sprite, or {sprite, force_translucent}),
// elements (from, to, faces, rotation, shade_direction, light_emission) and display transforms; absent parts stay null.
public record CuboidModel(Identifier parent, Boolean ambientOcclusion, GuiLight guiLight,
        TextureSlots.Data textureSlots, UnbakedCuboidGeometry geometry, ItemTransforms transforms) {
    public enum GuiLight { FRONT, SIDE }

    public static CuboidModel fromStream(Reader input) {
        JsonObject json = object(StrictJsonParser.parse(input), "model");
        Identifier parent = json.has("parent") ? Identifier.parse(json.get("parent").getAsString()) : null;
        Boolean occlusion = json.has("ambientocclusion") ? json.getAsJsonPrimitive("ambientocclusion").getAsBoolean() : null;
        GuiLight light = json.has("gui_light") ? GuiLight.valueOf(json.get("gui_light").getAsString().toUpperCase(Locale.ROOT)) : null;
        UnbakedCuboidGeometry geometry = null;
        if (json.has("elements")) {
            List<CuboidModelElement> elements = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray("elements")) elements.add(CuboidModelElement.parse(object(element, "element")));
            geometry = new UnbakedCuboidGeometry(List.copyOf(elements));
        }
        return new CuboidModel(parent, occlusion, light,
            TextureSlots.parse(json.has("textures") ? object(json.get("textures"), "textures") : new JsonObject()),
            geometry, json.has("display") ? ItemTransforms.parse(object(json.get("display"), "display")) : null);
    }

    static JsonObject object(JsonElement json, String what) {
        if (json == null || !json.isJsonObject()) throw new JsonParseException(what + " is not an object");
        return json.getAsJsonObject();
    }

    static float[] floats(JsonObject json, String key, int size, float[] fallback) {
        if (!json.has(key)) {
            if (fallback == null) throw new JsonParseException("missing " + key);
            return fallback;
        }
        JsonArray array = json.getAsJsonArray(key);
        if (array.size() != size) throw new JsonParseException(key + " needs " + size + " values");
        float[] values = new float[size];
        for (int i = 0; i < size; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }

    static Vector3f vector(JsonObject json, String key, float[] fallback) {
        float[] values = floats(json, key, 3, fallback);
        return new Vector3f(values[0], values[1], values[2]);
    }
}
