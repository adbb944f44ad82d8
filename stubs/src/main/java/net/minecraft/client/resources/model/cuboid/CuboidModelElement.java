// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import org.joml.Vector3fc;

public record CuboidModelElement(Vector3fc from, Vector3fc to, Map<Direction, CuboidFace> faces,
        CuboidRotation rotation, Direction shadeDirectionOverride, int lightEmission) {
    static CuboidModelElement parse(JsonObject json) {
        Map<Direction, CuboidFace> faces = new EnumMap<>(Direction.class);
        for (var face : CuboidModel.object(json.get("faces"), "faces").entrySet()) { faces.put(CuboidFace.direction(face.getKey()), CuboidFace.parse(CuboidModel.object(face.getValue(), "face"))); }
        return new CuboidModelElement(CuboidModel.vector(json, "from", null), CuboidModel.vector(json, "to", null), faces,
            json.has("rotation") ? CuboidRotation.parse(CuboidModel.object(json.get("rotation"), "rotation")) : null,
            json.has("shade_direction") ? CuboidFace.direction(json.get("shade_direction").getAsString()) : null,
            json.has("light_emission") ? json.get("light_emission").getAsInt() : 0);
    }
}
