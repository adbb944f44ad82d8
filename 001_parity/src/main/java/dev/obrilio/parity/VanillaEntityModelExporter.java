/*
 * Bakes every model layer definition and writes one JSON tree, keyed by layer, describing its
 * parts. Each part records a nine-float pose (position, rotation, scale), a flat list of polygons
 * whose vertices are x, y, z, u, v, a normals array parallel to that list, and its children by
 * name, recursively. The private cube list and child map are read through reflection, so main sets
 * those handles before exporting any part. A layer that throws a RuntimeException while baking or
 * exporting is reported on standard error and left out.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.SharedConstants;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.Bootstrap;

public final class VanillaEntityModelExporter {
    /**
     * Set in main before part is first called; part dereferences both without checking.
     */
    private static Field cubes, children;

    @SuppressWarnings("unchecked")
    private static JsonObject part(ModelPart part) throws Exception {
        JsonObject result = new JsonObject();
        JsonArray pose = new JsonArray();
        for (float value : new float[]{part.x, part.y, part.z, part.xRot, part.yRot, part.zRot,
                part.xScale, part.yScale, part.zScale}) {
            pose.add(value);
        }
        result.add("pose", pose);
        JsonArray polygons = new JsonArray();
        JsonArray normals = new JsonArray();
        for (ModelPart.Cube cube : (List<ModelPart.Cube>) cubes.get(part)) {
            for (ModelPart.Polygon polygon : cube.polygons) {
                JsonArray vertices = new JsonArray();
                for (ModelPart.Vertex vertex : polygon.vertices()) {
                    JsonArray value = new JsonArray();
                    for (float component : new float[]{vertex.x(), vertex.y(), vertex.z(), vertex.u(), vertex.v()}) {
                        // Gson refuses NaN and infinity by default, so non-finite vertex
                        // components are written as 0.
                        value.add(Float.isFinite(component) ? component : 0.0F);
                    }
                    vertices.add(value);
                }
                polygons.add(vertices);
                JsonArray normal = new JsonArray();
                normal.add(polygon.normal().x());
                normal.add(polygon.normal().y());
                normal.add(polygon.normal().z());
                normals.add(normal);
            }
        }
        result.add("polygons", polygons);
        result.add("normals", normals);
        JsonObject childObject = new JsonObject();
        for (Map.Entry<String, ModelPart> child : ((Map<String, ModelPart>) children.get(part)).entrySet()) {
            childObject.add(child.getKey(), part(child.getValue()));
        }
        result.add("children", childObject);
        return result;
    }

    public static void main(String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        cubes = ModelPart.class.getDeclaredField("cubes");
        cubes.setAccessible(true);
        children = ModelPart.class.getDeclaredField("children");
        children.setAccessible(true);
        JsonObject layers = new JsonObject();
        // The layer location's string form becomes the JSON key.
        for (var entry : LayerDefinitions.createRoots().entrySet()) {
            try {
                layers.add(entry.getKey().toString(), part(entry.getValue().bakeRoot()));
            } catch (RuntimeException exception) {
                System.err.println("skipped " + entry.getKey() + ": " + exception);
            }
        }
        // The whole tree is serialized once at the end as UTF-8 to the path in arguments[0].
        Files.writeString(Path.of(arguments[0]), new Gson().toJson(layers), StandardCharsets.UTF_8);
    }
}
