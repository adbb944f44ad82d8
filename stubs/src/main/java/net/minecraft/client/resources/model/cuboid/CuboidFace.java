// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.Direction;

public record CuboidFace(Direction cullForDirection, int tintIndex, String texture, Quadrant rotation, UVs uvs) {
    public enum Quadrant { R0, R90, R180, R270 }

    public record UVs(float minU, float minV, float maxU, float maxV) {
    }

    static Direction direction(String name) {
        for (Direction direction : Direction.values()) if (direction.getName().equals(name)) return direction;
        throw new JsonParseException("unknown direction " + name);
    }

    static CuboidFace parse(JsonObject json) {
        if (!json.has("texture")) throw new JsonParseException("face has no texture");
        int rotation = json.has("rotation") ? json.get("rotation").getAsInt() : 0;
        if (rotation < 0 || rotation % 90 != 0 || rotation >= 360) throw new JsonParseException("rotation must be 0, 90, 180 or 270");
        float[] uv = CuboidModel.floats(json, "uv", 4, new float[0]);
        return new CuboidFace(json.has("cullface") ? direction(json.get("cullface").getAsString()) : null,
            json.has("tintindex") ? json.get("tintindex").getAsInt() : -1, json.get("texture").getAsString(),
            Quadrant.values()[rotation / 90], uv.length == 0 ? null : new UVs(uv[0], uv[1], uv[2], uv[3]));
    }
}
