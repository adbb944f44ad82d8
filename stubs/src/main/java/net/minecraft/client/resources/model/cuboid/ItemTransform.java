// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record ItemTransform(Vector3fc rotation, Vector3fc translation, Vector3fc scale) {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    static ItemTransform parse(JsonObject json) {
        return new ItemTransform(CuboidModel.vector(json, "rotation", new float[3]),
            CuboidModel.vector(json, "translation", new float[3]),
            CuboidModel.vector(json, "scale", new float[] {1.0F, 1.0F, 1.0F}));
    }
}
