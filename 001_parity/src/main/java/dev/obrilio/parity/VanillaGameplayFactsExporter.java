/*
 * Dumps gameplay facts for every block state in the bootstrapped game registries into a single
 * JSON document. main bootstraps the game and opens a JSON writer on a ".partial" file next to the
 * path given as the first argument. It then lets states stream one object per registered state
 * into a top-level "states" array. Each object combines state-level lighting, collision, outline
 * and sound facts with block-level movement, resistance and item facts. The partial file is moved
 * over the real output only after the writer has closed, so a run that throws earlier never
 * touches the existing output.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VanillaGameplayFactsExporter {
    /**
     * Keeps only the sound event's identifier; volume and pitch belong to the sound type and are
     * written once by the caller beside the five events.
     */
    private static JsonObject sound(SoundEvent value) {
        JsonObject result = new JsonObject();
        result.addProperty("id", value.location().toString());
        return result;
    }

    /**
     * Each state is serialized straight onto the writer with gson.toJson instead of being gathered
     * into an array, so the caller must already have opened the enclosing array. Every
     * position-dependent query uses an empty block getter at the origin, so the results depend on
     * the state alone and not on any neighbours.
     */
    private static void states(Gson gson, JsonWriter writer) throws IOException {
        EmptyBlockGetter reader = EmptyBlockGetter.INSTANCE;
        for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
            JsonObject result = new JsonObject();
            Block block = state.getBlock();

            result.addProperty("id", Block.getId(state));
            result.addProperty("emission", state.getLightEmission());
            result.addProperty("dampening", state.getLightDampening());
            result.addProperty("skylight_down", state.propagatesSkylightDown());
            result.addProperty("shape_occlusion", state.useShapeForLightOcclusion());
            result.addProperty("can_occlude", state.canOcclude());
            result.addProperty("solid_render", state.isSolidRender());
            result.addProperty("hardness", state.getDestroySpeed(reader, BlockPos.ZERO));
            result.addProperty("requires_tool", state.requiresCorrectToolForDrops());
            result.addProperty("replaceable", state.canBeReplaced());
            result.addProperty("random_ticks", state.isRandomlyTicking());
            result.addProperty("block_entity", state.hasBlockEntity());
            result.addProperty("render_shape", state.getRenderShape().name());
            result.addProperty("liquid", state.liquid());
            result.addProperty("ignited_by_lava", state.ignitedByLava());
            result.addProperty("push", state.getPistonPushReaction().name());
            result.addProperty("offset", state.hasOffsetFunction());
            result.addProperty("full_collision", state.isCollisionShapeFullBlock(reader, BlockPos.ZERO));
            result.addProperty("map_color", state.getMapColor(reader, BlockPos.ZERO).col);

            // The origin offset is read even when it goes unused, because it is the amount to
            // subtract if the outline turns out to be shifted.
            Vec3 offset = state.getOffset(BlockPos.ZERO);
            VoxelShape shape = state.getShape(reader, BlockPos.ZERO);
            // A shape that differs at another position carries the random offset; undo it for the export.
            boolean offsetOutline = state.hasOffsetFunction()
                    && Shapes.joinIsNotEmpty(shape, state.getShape(reader, new BlockPos(17, 0, 29)), BooleanOp.NOT_SAME);
            result.addProperty("outline_offset", offsetOutline);
            if (offsetOutline) {
                // The origin offset is undone only when the outline really moves with position. A
                // state that has an offset function but a fixed outline is left as it is, so it is
                // not shifted by an offset its shape never had.
                shape = shape.move(-offset.x, -offset.y, -offset.z);
            }

            JsonArray outline = new JsonArray();
            for (AABB box : shape.toAabbs()) {
                JsonArray values = new JsonArray();
                // Each box is written as a six-number array [minX, minY, minZ, maxX, maxY, maxZ]
                // in the same order that the edges below use.
                double[] cube = new double[]{
                        box.minX,
                        box.minY,
                        box.minZ,
                        box.maxX,
                        box.maxY,
                        box.maxZ
                };
                for (double value : cube) {
                    values.add(value);
                }
                outline.add(values);
            }
            result.add("outline", outline);

            JsonArray edges = new JsonArray();
            // Edges come from the same shape after any offset has been undone, so the edges and
            // the outline boxes always describe one position.
            shape.forAllEdges((minX, minY, minZ, maxX, maxY, maxZ) -> {
                JsonArray values = new JsonArray();
                double[] cube = new double[]{
                        minX,
                        minY,
                        minZ,
                        maxX,
                        maxY,
                        maxZ
                };
                for (double value : cube) {
                    values.add(value);
                }
                edges.add(values);
            });
            result.add("outline_edges", edges);

            result.addProperty("friction", block.getFriction());
            result.addProperty("speed_factor", block.getSpeedFactor());
            result.addProperty("jump_factor", block.getJumpFactor());
            result.addProperty("explosion_resistance", block.getExplosionResistance());
            // The key of the block's item is stored as its registry string.
            result.addProperty("item", BuiltInRegistries.ITEM.getKey(block.asItem()).toString());

            SoundType sound = state.getSoundType();
            JsonObject soundJson = new JsonObject();
            soundJson.addProperty("volume", sound.getVolume());
            soundJson.addProperty("pitch", sound.getPitch());
            soundJson.add("break", sound(sound.getBreakSound()));
            soundJson.add("step", sound(sound.getStepSound()));
            soundJson.add("place", sound(sound.getPlaceSound()));
            soundJson.add("hit", sound(sound.getHitSound()));
            soundJson.add("fall", sound(sound.getFallSound()));
            result.add("sound", soundJson);
            gson.toJson(result, writer);
        }
    }

    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        Gson gson = new Gson();
        Path output = Path.of(args[0]);
        // For an output of "facts.json" this gives "facts.json.partial" in the same directory,
        // which lets the final move be a rename within one folder.
        Path temporary = output.resolveSibling(output.getFileName() + ".partial");
        try (JsonWriter writer = gson.newJsonWriter(Files.newBufferedWriter(temporary, StandardCharsets.UTF_8))) {
            // The enclosing object and array are opened here and closed below, and states fills
            // the array in between.
            writer.beginObject().name("states").beginArray();
            states(gson, writer);
            writer.endArray().endObject();
        }
        // REPLACE_EXISTING lets a new run overwrite an earlier export in one step.
        Files.move(temporary, output, StandardCopyOption.REPLACE_EXISTING);
    }
}
