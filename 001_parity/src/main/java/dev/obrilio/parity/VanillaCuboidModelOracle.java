/*
 * Reads a file where each line is a JSON array of a name and a model's JSON text, parses that text
 * with the game's own `CuboidModel.fromStream`, and writes one JSON line per input to the output
 * file. A record whose parse throws a runtime exception becomes a line with only its name and
 * `"error": true`. Otherwise the parsed model is flattened into nested sorted maps and lists.
 * Every float in it is written as its raw bit pattern, so another implementation's output can be
 * compared exactly, including the sign of zero. The paths are `arguments[0]` for input and
 * `arguments[1]` for output.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.resources.model.cuboid.CuboidRotation;
import net.minecraft.client.resources.model.cuboid.UnbakedCuboidGeometry;

public final class VanillaCuboidModelOracle {
    /**
     * `serializeNulls` keeps keys whose value is null in the output, so an absent optional part
     * shows up as an explicit null instead of a missing key, and every record keeps the same
     * shape.
     */
    private static final Gson JSON = new com.google.gson.GsonBuilder().serializeNulls().create();

    /**
     * Gives the IEEE-754 bits as an unsigned value, so they are never negative: 1.0f gives
     * 0x3F800000 (1065353216), and -0.0f gives 0x80000000 (2147483648), which keeps it distinct
     * from 0.0f.
     */
    private static long bits(float value) {
        return Integer.toUnsignedLong(Float.floatToIntBits(value));
    }

    private static Object vector(org.joml.Vector3fc value) {
        return new long[] {bits(value.x()), bits(value.y()), bits(value.z())};
    }

    private static String direction(net.minecraft.core.Direction value) {
        return value == null ? null : value.getName();
    }

    /**
     * Takes alternating key and value arguments. The `TreeMap` sorts keys, so output key order
     * does not depend on argument order. A later duplicate key overwrites an earlier one, and an
     * odd argument count throws at the missing value.
     */
    static java.util.Map<String, Object> map(Object... values) {
        var result = new java.util.TreeMap<String, Object>();
        for (int i = 0; i < values.length; i += 2) result.put((String) values[i], values[i + 1]);
        return result;
    }

    static Object transform(net.minecraft.client.resources.model.cuboid.ItemTransform value) {
        // The `NO_TRANSFORM` identity check comes first so that an unset transform is written as
        // "inherit", keeping it apart from null and from a real transform whose values happen to
        // match.
        if (value == net.minecraft.client.resources.model.cuboid.ItemTransform.NO_TRANSFORM) return "inherit";
        if (value == null) return null;
        return map(
            "rotation", vector(value.rotation()),
            "translation", vector(value.translation()),
            "scale", vector(value.scale())
        );
    }

    private static Object rotation(net.minecraft.client.resources.model.cuboid.CuboidRotation value) {
        if (value == null) return null;
        // Only the single-axis and Euler XYZ forms are mapped; any other rotation class throws
        // instead of being written in an ambiguous form.
        Object parsed = switch (value.value()) {
            case CuboidRotation.SingleAxisRotation single -> map(
                "axis", single.axis().getName(),
                "angle", bits(single.angle())
            );
            case CuboidRotation.EulerXYZRotation euler -> new long[] {
                bits(euler.x()), bits(euler.y()), bits(euler.z())
            };
            default -> throw new AssertionError("Unexpected parsed rotation " + value.value().getClass());
        };
        return map(
            "origin", vector(value.origin()),
            "value", parsed,
            "rescale", value.rescale()
        );
    }

    private static Object face(net.minecraft.client.resources.model.cuboid.CuboidFace value) {
        if (value == null) return null;
        // Missing UVs are written as null; otherwise the four values are in min U, min V, max U,
        // max V order. The face rotation is written as its enum ordinal.
        var rawUvs = value.uvs();
        return map(
            "cull", direction(value.cullForDirection()),
            "tint", value.tintIndex(),
            "texture", value.texture(),
            "rotation", value.rotation().ordinal(),
            "uv", rawUvs == null ? null : new long[] {
                bits(rawUvs.minU()), bits(rawUvs.minV()), bits(rawUvs.maxU()), bits(rawUvs.maxV())
            }
        );
    }

    static Object element(net.minecraft.client.resources.model.cuboid.CuboidModelElement value) {
        if (value == null) return null;
        // Faces are keyed by direction name in a sorted map, so their order does not depend on the
        // source map's iteration order.
        var faces = new java.util.TreeMap<String, Object>();
        value.faces().forEach((k, v) -> faces.put(k.getName(), face(v)));
        return map(
            "from", vector(value.from()),
            "to", vector(value.to()),
            "faces", faces,
            "rotation", rotation(value.rotation()),
            "shade", direction(value.shadeDirectionOverride()),
            "light", value.lightEmission()
        );
    }

    private static Object model(net.minecraft.client.resources.model.cuboid.CuboidModel value) throws Exception {
        if (value == null) return null;
        var textures = new java.util.TreeMap<String, Object>();
        // Slot contents are read reflectively, since their accessors are not reachable directly.
        for (var texture : value.textureSlots().values().entrySet()) {
            Object slot = texture.getValue();
            Class<?> type = slot.getClass();
            // A slot whose class is simply named "Reference" is recorded by its target. Every
            // other slot is expected to have a `material` method; if it lacks one,
            // `getDeclaredMethod` throws, and the exception leaves `main` uncaught.
            if (type.getSimpleName().equals("Reference")) {
                var target = type.getDeclaredMethod("target");
                target.setAccessible(true);
                textures.put(texture.getKey(), map("reference", target.invoke(slot)));
            } else {
                var materialMethod = type.getDeclaredMethod("material");
                materialMethod.setAccessible(true);
                var material = (net.minecraft.client.resources.model.sprite.Material) materialMethod.invoke(slot);
                textures.put(texture.getKey(), map(
                    "sprite", material.sprite().toString(), "translucent", material.forceTranslucent()
                ));
            }
        }

        // `elements` stays null when the model has no geometry, which is written differently from
        // an empty list of elements.
        java.util.List<Object> elements = null;
        if (value.geometry() != null) {
            elements = new java.util.ArrayList<>();
            for (var element : ((UnbakedCuboidGeometry) (Object) value.geometry()).elements()) elements.add(element(element));
        }

        java.util.TreeMap<String, Object> display = null;
        if (value.transforms() != null) {
            display = new java.util.TreeMap<>();
            // Writes one entry per display context except `NONE`, keyed by its serialized name, so
            // an unset transform appears as "inherit" rather than being left out.
            for (var context : net.minecraft.world.item.ItemDisplayContext.values()) {
                if (context != net.minecraft.world.item.ItemDisplayContext.NONE) {
                    display.put(context.getSerializedName(), transform(value.transforms().getTransform(context)));
                }
            }
        }
        // The GUI light name is lowercased with `Locale.ROOT` so the output does not change with
        // the JVM's default locale.
        return map(
            "parent", value.parent() == null ? null : value.parent().toString(),
            "ao", value.ambientOcclusion(),
            "gui", value.guiLight() == null ? null : value.guiLight().name().toLowerCase(java.util.Locale.ROOT),
            "textures", textures,
            "elements", elements,
            "display", display
        );
    }

    public static void main(String[] arguments) throws Exception {
        // Version detection runs before any model is parsed.
        net.minecraft.SharedConstants.tryDetectVersion();
        try (var input = Files.newBufferedReader(Path.of(arguments[0]));
             var output = Files.newBufferedWriter(Path.of(arguments[1]))) {
            for (String line; (line = input.readLine()) != null;) {
                var incoming = JsonParser.parseString(line).getAsJsonArray();
                net.minecraft.client.resources.model.cuboid.CuboidModel parsed;
                // Only exceptions thrown by `fromStream` become an error record; exceptions thrown
                // later, while flattening the model, still end the run.
                try {
                    parsed = net.minecraft.client.resources.model.cuboid.CuboidModel.fromStream(
                        new java.io.StringReader(incoming.get(1).getAsString())
                    );
                } catch (RuntimeException rejected) {
                    output.write(JSON.toJson(map("name", incoming.get(0).getAsString(), "error", true)));
                    output.newLine();
                    continue;
                }
                output.write(JSON.toJson(map("name", incoming.get(0).getAsString(),
                    "model", model(parsed))));
                output.newLine();
            }
        }
    }
}
