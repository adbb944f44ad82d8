// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.Direction;
import org.joml.Vector3fc;

public record CuboidRotation(Vector3fc origin, Value value, boolean rescale) {
    public interface Value {
    }

    public record SingleAxisRotation(Direction.Axis axis, float angle) implements Value {
    }

    public record EulerXYZRotation(float x, float y, float z) implements Value {
    }

    static CuboidRotation parse(JsonObject json) {
        Value value;
        if (json.has("axis")) {
            String name = json.get("axis").getAsString();
            Direction.Axis axis = null;
            for (Direction.Axis known : Direction.Axis.values()) if (known.getName().equals(name)) axis = known;
            if (axis == null || !json.has("angle")) throw new JsonParseException("rotation needs a known axis and an angle");
            value = new SingleAxisRotation(axis, json.get("angle").getAsFloat());
        } else {
            float[] angles = new float[3];
            for (int i = 0; i < 3; i++) {
                String key = "xyz".substring(i, i + 1);
                angles[i] = json.has(key) ? json.get(key).getAsFloat() : 0.0F;
            }
            value = new EulerXYZRotation(angles[0], angles[1], angles[2]);
        }
        return new CuboidRotation(CuboidModel.vector(json, "origin", null), value,
            json.has("rescale") && json.get("rescale").getAsBoolean());
    }
}
