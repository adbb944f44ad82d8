/*
 * Bootstraps the game and either exports three things or writes a report. The export holds every
 * block state's full-codec JSON, each block's default state ID and its integer properties. The
 * report holds each state's lean and full encodings, followed by decode results for input lines.
 * Report encodings are canonicalised by recursively sorting object keys, so text comparison does
 * not depend on key order.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.SharedConstants;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/// Exports and evaluates vanilla lean and full `BlockState` codecs.
public final class VanillaBlockStateCodecOracle {
    /**
     * Rebuilds objects with keys sorted through a TreeMap and keeps arrays in order, recursing
     * into both; primitives and nulls are returned as they are. For example,
     * {"b":1,"a":{"d":2,"c":3}} becomes {"a":{"c":3,"d":2},"b":1}.
     */
    private static JsonElement canonical(final JsonElement value) {
        if (value.isJsonObject()) {
            final JsonObject result = new JsonObject();

            for (final var entry : new TreeMap<>(value.getAsJsonObject().asMap()).entrySet()) {
                result.add(entry.getKey(), canonical(entry.getValue()));
            }

            return result;
        }

        if (value.isJsonArray()) {
            final JsonArray result = new JsonArray();

            for (final JsonElement element : value.getAsJsonArray()) {
                result.add(canonical(element));
            }

            return result;
        }

        return value;
    }

    /**
     * full selects FULL_CODEC, otherwise the lean CODEC; an encode failure throws.
     */
    private static String encode(final BlockState state, final boolean full) {
        final Codec<BlockState> codec = full ? BlockState.FULL_CODEC : BlockState.CODEC;
        return canonical(
            codec.encodeStart(JsonOps.INSTANCE, state).getOrThrow()
        ).toString();
    }

    /// Bootstraps vanilla and writes the requested codec export or decode results.
    public static void main(final String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        final Path output = Path.of(arguments[1]);

        if (arguments[0].equals("export")) {
            final JsonObject root = new JsonObject();
            final JsonArray states = new JsonArray();
            final JsonObject defaults = new JsonObject();
            final JsonArray integers = new JsonArray();

            for (final BlockState state : Block.BLOCK_STATE_REGISTRY) {
                // Ensures each array index equals its state ID, so a reader can index states by
                // ID; a gap or an out-of-order ID aborts, e.g. the third state visited must have
                // ID 2.
                if (Block.getId(state) != states.size()) {
                    throw new AssertionError("registry IDs not dense");
                }

                // Unlike the report lines, export entries are written without canonical key
                // sorting.
                states.add(BlockState.FULL_CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow());
            }

            // Blocks are visited in identifier order, and each maps to its default state's ID.
            for (final Identifier identifier : new TreeSet<>(BuiltInRegistries.BLOCK.keySet())) {
                final Block block = BuiltInRegistries.BLOCK.getValue(identifier);
                defaults.addProperty(identifier.toString(), Block.getId(block.defaultBlockState()));

                for (final Property<?> property : block.getStateDefinition().getProperties()) {
                    // Each integer property is recorded as a [block, property] pair.
                    if (property instanceof IntegerProperty) {
                        final JsonArray target = new JsonArray();
                        target.add(identifier.toString());
                        target.add(property.getName());
                        integers.add(target);
                    }
                }
            }

            root.add("states", states);
            root.add("defaults", defaults);
            root.add("integers", integers);
            // In export mode arguments[1] names the output file itself; the report path treats it
            // as a directory.
            Files.writeString(output, root.toString(), StandardCharsets.UTF_8);

            return;
        }

        try (final PrintWriter derived = new PrintWriter(
            Files.newBufferedWriter(
                output.resolve(arguments[0] + ".txt"),
                StandardCharsets.UTF_8
            )
        )) {
            for (final BlockState state : Block.BLOCK_STATE_REGISTRY) {
                derived.println(
                    "state " + Block.getId(state) + " " + encode(state, false) + " " + encode(state, true)
                );
            }

            // Each line is a JSON array of [full, text], where the text is itself JSON and is
            // parsed a second time.
            for (final String line : Files.readAllLines(output.resolve("inputs.txt"))) {
                final JsonArray input = JsonParser.parseString(line).getAsJsonArray();
                final boolean full = input.get(0).getAsBoolean();
                final Codec<BlockState> codec = full ? BlockState.FULL_CODEC : BlockState.CODEC;
                final Optional<BlockState> decoded = codec.parse(
                    JsonOps.INSTANCE,
                    JsonParser.parseString(input.get(1).getAsString())
                ).result();

                if (decoded.isEmpty()) {
                    derived.println("decode error");
                    continue;
                }

                final BlockState state = decoded.get();
                // The decoded state is re-encoded both ways, so the line shows the ID and
                // encodings it resolved to.
                derived.println("decode " + Block.getId(state) + " " + encode(state, false) + " " + encode(state, true));
            }
        }
    }
}
