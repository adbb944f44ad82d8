/*
 * Bootstraps the game and resolves block-state definitions by identifier through a static mapper
 * set in main. It then either exports each definition's property schema and enumerated states as
 * JSON, or reads JSON-lines inputs and reports which model each possible state selects under a
 * given blockstate document. The mapper must be assigned before export or bind runs. Sorted maps
 * and sets keep the exported key order stable, and the small map builders come from
 * VanillaCuboidModelOracle.map.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

import net.minecraft.SharedConstants;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.block.dispatch.multipart.MultiPartModel;
import net.minecraft.client.resources.model.BlockStateDefinitions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.StrictJsonParser;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/// Exports and evaluates resource-pack-independent client model-selector bindings.
public final class VanillaBlockStateBindingOracle {
    /**
     * Assigned in main before export or bind runs; both dereference it.
     */
    private static Function<Identifier, StateDefinition<Block, BlockState>> mapper;

    /**
     * serializeNulls keeps the null entries for states with no root, so each "selected" list holds
     * exactly one entry per possible state.
     */
    private static final Gson JSON = new GsonBuilder().serializeNulls().create();

    /**
     * Reads a field declared on the object's runtime class only, not on its superclasses.
     */
    private static Object field(final Object object, final String name) throws Exception {
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void export(final Path output) throws Exception {
        final Map<String, Object> blocks = new TreeMap<>();
        // Sorting the identifiers fixes the visit order; the result map is a TreeMap too, so
        // output keys come out sorted.
        final TreeSet<Identifier> identifiers = new TreeSet<>(BuiltInRegistries.BLOCK.keySet());
        // Item frame selectors are exported alongside the registered blocks.
        identifiers.add(Identifier.parse("minecraft:item_frame"));
        identifiers.add(Identifier.parse("minecraft:glow_item_frame"));

        for (final Identifier identifier : identifiers) {
            // An identifier with no definition aborts the whole export.
            final StateDefinition<Block, BlockState> definition = Objects.requireNonNull(
                mapper.apply(identifier)
            );
            final Map<String, Object> schema = new TreeMap<>();

            for (final Property<?> property : definition.getProperties()) {
                // Integer properties are summarised by their minimum and maximum only, e.g.
                // possible values 0 to 15 export as "integer" [0, 15].
                if (property instanceof IntegerProperty integer) {
                    final List<Integer> values = integer.getPossibleValues();
                    schema.put(
                        property.getName(),
                        VanillaCuboidModelOracle.map(
                            "integer",
                            new int[] {Collections.min(values), Collections.max(values)}
                        )
                    );
                } else {
                    // Every other property exports the sorted set of its value names.
                    final Set<String> values = values(property);
                    schema.put(property.getName(), VanillaCuboidModelOracle.map("named", values));
                }
            }

            final List<Map<String, String>> states = new ArrayList<>();

            // States are listed in definition order, each as a map from property name to value
            // name sorted by property name.
            for (final BlockState state : definition.getPossibleStates()) {
                final Map<String, String> values = new TreeMap<>();

                for (final Property<?> property : definition.getProperties()) {
                    values.put(property.getName(), value(state, property));
                }

                states.add(values);
            }

            blocks.put(identifier.toString(), VanillaCuboidModelOracle.map("schema", schema, "states", states));
        }

        Files.writeString(output, JSON.toJson(blocks));
    }

    /**
     * The type parameter binds the wildcard so getName accepts each value.
     */
    private static <T extends Comparable<T>> Set<String> values(
        final Property<T> property
    ) {
        final TreeSet<String> values = new TreeSet<>();

        for (final T value : property.getPossibleValues()) {
            values.add(property.getName(value));
        }

        return values;
    }

    /**
     * Binds the wildcard so the state's value can be passed back to getName.
     */
    private static <T extends Comparable<T>> String value(
        final BlockState state,
        final Property<T> property
    ) {
        return property.getName(state.getValue(property));
    }

    /**
     * Parses the input's blockstate JSON through the dispatcher codec and instantiates it against
     * the named block's definition. For each possible state, in definition order, it records null,
     * a variant index, or a multipart group's part list.
     */
    private static Object bind(final JsonObject input) throws Exception {
        final StateDefinition<Block, BlockState> definition = Objects.requireNonNull(
            mapper.apply(Identifier.parse(input.get("block").getAsString()))
        );
        final BlockStateModelDispatcher dispatcher = BlockStateModelDispatcher.CODEC.parse(
            JsonOps.INSTANCE,
            StrictJsonParser.parse(input.get("json").getAsString())
        ).getOrThrow();
        final Map<BlockState, BlockStateModel.UnbakedRoot> roots = dispatcher.instantiate(
            definition,
            () -> "horizon:binding_probe"
        );
        // An identity map, because lookups must match the exact variant instance held by a root;
        // two equal-looking variants still keep separate indices.
        final IdentityHashMap<Object, Integer> variantIndices = new IdentityHashMap<>();
        dispatcher.simpleModels().ifPresent((variants) -> {
            int index = 0; // Variants are indexed in definition order.

            for (final BlockStateModel.Unbaked variant : variants.models().values()) {
                variantIndices.put(variant, index++);
            }
        });
        final List<Object> selected = new ArrayList<>();

        for (final BlockState state : definition.getPossibleStates()) {
            final BlockStateModel.UnbakedRoot root = roots.get(state);

            if (root == null) {
                selected.add(null);
            } else if (root instanceof BlockStateModel.SimpleCachedUnbakedRoot) {
                // The simple root's "contents" field holds the variant instance it was built from,
                // and that instance's identity gives the index.
                final Object model = field(root, "contents");
                final Integer index = variantIndices.get(model);

                if (index == null) {
                    throw new AssertionError("unrecognized simple root");
                }

                selected.add(VanillaCuboidModelOracle.map("variant", index));
            } else if (root instanceof MultiPartModel.Unbaked) {
                // The group's part indices are found by field type rather than by name; if several
                // IntList fields exist, the last one scanned wins.
                final Object equality = root.visualEqualityGroup(state);
                Object parts = null;

                for (final Field component : equality.getClass().getDeclaredFields()) {
                    if (IntList.class.isAssignableFrom(component.getType())) {
                        component.setAccessible(true);
                        parts = component.get(equality);
                    }
                }

                if (parts == null) {
                    throw new AssertionError("unrecognized multipart group");
                }

                selected.add(VanillaCuboidModelOracle.map("multipart", parts));
            } else {
                // AssertionError is not a RuntimeException, so main's catch does not turn it into
                // an error record and the run aborts.
                throw new AssertionError("unrecognized root " + root.getClass());
            }
        }

        return selected;
    }

    /// Bootstraps vanilla and writes the requested binding export or input results.
    public static void main(final String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        // Must be set before export or bind, which both read it.
        mapper = BlockStateDefinitions.definitionLocationToBlockStateMapper();

        if (arguments[0].equals("export")) {
            export(Path.of(arguments[1]));

            return;
        }

        // Outside export mode, arguments[0] is the JSON-lines input file and arguments[1] the
        // output file.
        try (
            final BufferedReader inputs = Files.newBufferedReader(Path.of(arguments[0]));
            final BufferedWriter writer = Files.newBufferedWriter(Path.of(arguments[1]));
        ) {
            for (String line; (line = inputs.readLine()) != null;) {
                final JsonObject input = JsonParser.parseString(line).getAsJsonObject();
                Map<String, Object> output;

                // A RuntimeException from parsing, codec getOrThrow or requireNonNull becomes an
                // error record for that line; AssertionError and checked reflection exceptions
                // still end the run.
                try {
                    output = VanillaCuboidModelOracle.map("name", input.get("name").getAsString(), "selected", bind(input));
                } catch (final RuntimeException exception) {
                    output = VanillaCuboidModelOracle.map("name", input.get("name").getAsString(), "error", true);
                }

                // Writes one JSON object per line, in input order.
                writer.write(JSON.toJson(output));
                writer.newLine();
            }
        }
    }
}
