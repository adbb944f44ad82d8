/*
 * Runs in one of two roles, chosen by arguments[0], against the directory given by arguments[1].
 * The "export" and "definitions" modes write JSON describing each block: which class declares its
 * canSurvive and mayPlaceOn, its instance TagKey fields, which blocks are fence gates, and the
 * fire ignition odds. "export" also runs three other oracles first. Any other mode binds block and
 * fluid tags and then replays inputs.txt. For each input line it builds a proxy LevelReader that
 * answers lookups from the line's state lists and logs every call, then records the canSurvive
 * outcome and the call counts.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.TagFile;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class VanillaBlockSurvivalOracle {
    // Returns the nearest class in the hierarchy that declares the given method, or null.
    private static Class<?> declaring(Class<?> type, String name, Class<?>... parameters) {
        // getDeclaredMethod only sees methods declared on that exact class, so the loop climbs
        // superclasses until one declares the method; the loop ends after Object, whose superclass
        // is null.
        for (; type != null; type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod(name, parameters);
                return type;
            } catch (NoSuchMethodException ignored) {}
        }
        return null;
    }

    /**
     * Each JSON entry maps a fluid tag id to a string holding that tag file's JSON text. The
     * entries are resolved against the fluid registry through TagLoader, and the built tags are
     * then bound to the registry.
     */
    private static void bindFluidTags(JsonObject json) {
        var fluids = BuiltInRegistries.FLUID;
        var loader = new TagLoader<Holder<net.minecraft.world.level.material.Fluid>>(
                (identifier, required) -> fluids.get(identifier)
                        .map(reference -> (Holder<net.minecraft.world.level.material.Fluid>) reference),
                "tags/fluid"
        );
        var entries = new HashMap<Identifier, List<TagLoader.EntryWithSource>>();
        for (var entry : json.entrySet()) {
            // The value is itself a JSON string, so it is parsed a second time to get the tag
            // file.
            var tag = (TagFile) TagFile.CODEC.parse(
                    JsonOps.INSTANCE,
                    JsonParser.parseString(entry.getValue().getAsString())
            ).getOrThrow();
            var values = new ArrayList<TagLoader.EntryWithSource>();
            for (var value : tag.entries()) {
                values.add(new TagLoader.EntryWithSource(value, "vanilla"));
            }
            entries.put(Identifier.parse(entry.getKey()), values);
        }
        var built = new HashMap<TagKey<net.minecraft.world.level.material.Fluid>, List<Holder<net.minecraft.world.level.material.Fluid>>>();
        loader.build(entries).forEach((key, values) ->
                built.put(TagKey.create(Registries.FLUID, key), List.copyOf(values)));
        // A size mismatch means that not every input tag came out of build.
        if (built.size() != json.size()) {
            throw new AssertionError("incomplete fluid tags");
        }
        fluids.prepareTagReload(new TagLoader.LoadResult<>(Registries.FLUID, built)).apply();
    }

    public static void main(String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        var root = Path.of(arguments[1]);
        if (arguments[0].equals("export") || arguments[0].equals("definitions")) {
            if (arguments[0].equals("export")) {
                // The other oracles write into the same directory, with the codec oracle writing
                // facts.json.
                VanillaBlockPropertiesOracle.main(new String[] { "export", arguments[1] });
                VanillaBlockSupportOracle.main(new String[] { "export", arguments[1] });
                VanillaBlockStateCodecOracle.main(
                        new String[] { "export", root.resolve("facts.json").toString() });
            }

            var definitions = new JsonObject();
            var fenceGates = new JsonArray();
            var igniteOdds = new JsonObject();
            for (var block : BuiltInRegistries.BLOCK) {
                if (block instanceof FenceGateBlock) {
                    fenceGates.add(BuiltInRegistries.BLOCK.getKey(block).toString());
                }
            }
            // The private ignition-odds map is read from the fire block; getInt gives the map's
            // default return value for blocks it does not contain, so every block appears in the
            // output.
            var oddsField = FireBlock.class.getDeclaredField("igniteOdds");
            oddsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            var oddsMap = (Object2IntMap<Block>) oddsField.get(Blocks.FIRE);
            for (var block : BuiltInRegistries.BLOCK) {
                igniteOdds.addProperty(
                        BuiltInRegistries.BLOCK.getKey(block).toString(),
                        oddsMap.getInt(block));
            }
            definitions.add("fence_gates", fenceGates);
            definitions.add("ignition_odds", igniteOdds);
            Files.writeString(root.resolve("survival-extra-definitions.json"), definitions.toString());

            var classes = new JsonObject();
            var mayPlace = new JsonObject();
            var supportTags = new JsonObject();
            for (var block : BuiltInRegistries.BLOCK) {
                var id = BuiltInRegistries.BLOCK.getKey(block).toString();
                // The simple name of the nearest class that declares canSurvive identifies which
                // survival rule applies to the block.
                var owner = declaring(
                        block.getClass(),
                        "canSurvive",
                        BlockState.class,
                        LevelReader.class,
                        BlockPos.class
                );
                classes.addProperty(id, owner.getSimpleName());
                var placeOwner = declaring(
                        block.getClass(),
                        "mayPlaceOn",
                        BlockState.class,
                        BlockGetter.class,
                        BlockPos.class
                );
                // mayPlaceOn is optional, so blocks whose hierarchy never declares it are left out
                // of the placement map.
                if (placeOwner != null) {
                    mayPlace.addProperty(id, placeOwner.getSimpleName());
                }
                var fieldValues = new JsonObject();
                // The walk goes from the block's own class upward through every superclass. When a
                // subclass and a superclass both declare a TagKey field with the same name, the
                // superclass value is visited later and replaces the earlier one.
                for (Class<?> type = block.getClass(); type != null; type = type.getSuperclass()) {
                    for (var field : type.getDeclaredFields()) {
                        if (!field.getType().equals(TagKey.class)
                                || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        field.setAccessible(true);
                        var value = (TagKey<?>) field.get(block);
                        if (value != null) {
                            fieldValues.addProperty(field.getName(), value.location().toString());
                        }
                    }
                }
                // Blocks with no non-null TagKey field are left out of the support-tag map.
                if (fieldValues.size() != 0) {
                    supportTags.add(id, fieldValues);
                }
            }
            Files.writeString(root.resolve("survival-classes.json"), classes.toString());
            Files.writeString(root.resolve("survival-placement-classes.json"), mayPlace.toString());
            Files.writeString(root.resolve("survival-support-tags.json"), supportTags.toString());
            return;
        }

        // Tags are bound before any canSurvive call, because survival rules may test tag
        // membership.
        VanillaHeightmapOracle.bindTags(JsonParser.parseString(
                Files.readString(root.resolve("tags.json"))).getAsJsonObject());
        bindFluidTags(JsonParser.parseString(
                Files.readString(root.resolve("fluid-tags.json"))).getAsJsonObject());
        // Block entities are allocated without running their constructors.
        var unsafeClass = Class.forName("sun.misc.Unsafe");
        // The static theUnsafe instance is fetched by reflection so that allocateInstance can be
        // invoked on it.
        var unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        var theUnsafe = unsafeField.get(null);
        var allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        // These private shulker fields are written directly on the allocated instance.
        var progressOld = ShulkerBoxBlockEntity.class.getDeclaredField("progressOld");
        progressOld.setAccessible(true);
        var progress = ShulkerBoxBlockEntity.class.getDeclaredField("progress");
        progress.setAccessible(true);
        var animation = ShulkerBoxBlockEntity.class.getDeclaredField("animationStatus");
        animation.setAccessible(true);
        // inputs.txt holds one JSON object per line, and each object produces a block of lines in
        // "<mode>.txt".
        try (var writer = new PrintWriter(Files.newBufferedWriter(root.resolve(arguments[0] + ".txt")));
                var lines = Files.lines(root.resolve("inputs.txt"))) {
            for (var line : (Iterable<String>) lines::iterator) {
                var input = JsonParser.parseString(line).getAsJsonObject();
                var state = Block.stateById(input.get("state").getAsInt());
                var positionValue = input.getAsJsonArray("position");
                var position = new BlockPos(
                        positionValue.get(0).getAsInt(),
                        positionValue.get(1).getAsInt(),
                        positionValue.get(2).getAsInt()
                );
                var neighbors = input.getAsJsonArray("neighbors");
                // Single-element arrays act as mutable counters that the handler lambda can
                // update; they are created anew for each input line.
                int[] reads = { 0 };
                int[] entities = { 0 };
                int[] lights = { 0 };
                int[] fluids = { 0 };
                Object entity = null;
                var entityKind = input.get("entity").getAsString();
                // Any kind other than "none" yields a shulker box entity. The kind is upper-cased
                // and matched against the names of the animationStatus enum constants, and an
                // unmatched name raises AssertionError.
                if (!entityKind.equals("none")) {
                    entity = allocate.invoke(theUnsafe, ShulkerBoxBlockEntity.class);
                    Object selected = null;
                    for (var constant : animation.getType().getEnumConstants()) {
                        if (((Enum<?>) constant).name().equals(entityKind.toUpperCase(Locale.ROOT))) {
                            selected = constant;
                        }
                    }
                    if (selected == null) {
                        throw new AssertionError(entityKind);
                    }
                    animation.set(entity, selected);
                }
                // Progress values are hex strings of float bit patterns, so floats pass through
                // exactly; for example, "3f800000" becomes 1.0f.
                if (entity != null && input.has("shulker_progress")) {
                    var values = input.getAsJsonArray("shulker_progress");
                    progressOld.setFloat(entity, Float.intBitsToFloat(
                            Integer.parseUnsignedInt(values.get(0).getAsString(), 16)));
                    progress.setFloat(entity, Float.intBitsToFloat(
                            Integer.parseUnsignedInt(values.get(1).getAsString(), 16)));
                }
                // The lambda needs an effectively final copy of the entity, which stays null when
                // the kind is "none".
                var blockEntity = entity;
                // Each lookup is logged and counted; reaching the configured failure index aborts the check.
                var level = (LevelReader) Proxy.newProxyInstance(
                        LevelReader.class.getClassLoader(),
                        new Class<?>[] { LevelReader.class },
                        (proxy, method, args) -> {
                            // fluid_fail is optional; its default of -1 never matches, because
                            // indexes start at 0. Answers come from fluid_states when present and
                            // otherwise from neighbors, cycling by modulo: with two entries, the
                            // third lookup (index 2) uses entry 0.
                            if (method.getName().equals("getFluidState")) {
                                var pos = (BlockPos) args[0];
                                writer.println("fluid " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
                                int index = fluids[0]++;
                                if (index == (input.has("fluid_fail") ? input.get("fluid_fail").getAsInt() : -1)) {
                                    throw new Stop();
                                }
                                var fluidStates = input.has("fluid_states")
                                        ? input.getAsJsonArray("fluid_states") : neighbors;
                                return Block.stateById(fluidStates.get(index % fluidStates.size()).getAsInt())
                                        .getFluidState();
                            }
                            // The second argument is logged with the position. light_fail is
                            // optional, and brightness defaults to 15.
                            if (method.getName().equals("getRawBrightness")) {
                                var pos = (BlockPos) args[0];
                                writer.println("light "
                                        + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + args[1]);
                                if (lights[0]++ == (input.has("light_fail") ? input.get("light_fail").getAsInt() : -1)) {
                                    throw new Stop();
                                }
                                return input.has("brightness") ? input.get("brightness").getAsInt() : 15;
                            }
                            if (method.getName().equals("getBlockState")) {
                                var pos = (BlockPos) args[0];
                                writer.println("read " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
                                // "fail" is required; because the counter is read before it is
                                // incremented, fail = 0 aborts the very first read.
                                int index = reads[0]++;
                                if (index == input.get("fail").getAsInt()) {
                                    throw new Stop();
                                }
                                return Block.stateById(neighbors.get(index % neighbors.size()).getAsInt());
                            }
                            if (method.getName().equals("getBlockEntity")) {
                                var pos = (BlockPos) args[0];
                                writer.println("entity " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
                                // entity_fail is required, and the same entity object is returned
                                // for every position.
                                if (entities[0]++ == input.get("entity_fail").getAsInt()) {
                                    throw new Stop();
                                }
                                return blockEntity;
                            }
                            // Default methods are routed back through the proxy, so their own
                            // lookups reach the handlers above; any other method fails with
                            // AssertionError.
                            if (method.isDefault()) {
                                return InvocationHandler.invokeDefault(proxy, method, args);
                            }
                            throw new AssertionError(method);
                        });
                // A Stop thrown by a handler propagates out of canSurvive and is caught here. The
                // counts line is still written, and it includes the aborted lookup, because each
                // counter was incremented before the throw.
                try {
                    writer.println("survive " + state.canSurvive(level, position));
                } catch (Stop exception) {
                    writer.println("survive error");
                }
                writer.println("counts "
                        + reads[0] + " " + entities[0] + " " + lights[0] + " " + fluids[0]);
            }
        }
    }

    /**
     * A distinct exception type ensures that only deliberate aborts are caught; any other
     * exception still propagates and ends the run.
     */
    private static final class Stop extends RuntimeException {}

}
