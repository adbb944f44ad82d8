/*
 * Runs placement-modifier test cases against a synthetic world and writes a line-by-line trace
 * that can be compared with another implementation. Each line of inputs.txt is one JSON case.
 * `context` builds a minimal noise generator from the case's minimum, height and sea level. It
 * also builds a proxy `WorldGenLevel` whose heights and blocks are fixed arithmetic functions of
 * the coordinates. `main` decodes the modifier with the game codec and runs `count` or `modify`
 * for each listed position with one seeded random source. The proxy's query counter and the
 * consumer's emission counter let a case force a failure at a chosen call, and random draws
 * written after each position and case expose how much randomness was consumed.
 */
package dev.obrilio.parity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.material.rule.BlockRule;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RepeatingPlacement;

public final class VanillaPlacementOracle {
    /**
     * Thrown from the position consumer to abort `modify` at a chosen emission; `main` reports it
     * as "modify error", the same as an `IllegalArgumentException`.
     */
    private static final class Stop extends RuntimeException {
    }

    /**
     * Same context with `trace` null, which suppresses every trace line while leaving answers and
     * the failure counter unchanged.
     */
    private static PlacementContext context(JsonObject value) {
        return context(value, null);
    }

    /**
     * Expects `context` as an array of minimum Y, height and sea level; `world_min`,
     * `height_mode`, `query_fail` and `layer_world` are optional.
     */
    private static PlacementContext context(JsonObject value, PrintWriter trace) {
        var context = value.getAsJsonArray("context");
        var minimum = context.get(0).getAsInt();
        var height = context.get(1).getAsInt();
        var seaLevel = context.get(2).getAsInt();
        // All eight router slots get the constant-zero density function.
        var zero = DensityFunctions.zero();
        var settings = new NoiseGeneratorSettings(
            new NoiseSettings(minimum, height),
            Blocks.STONE.defaultBlockState(),
            Blocks.WATER.defaultBlockState(),
            new NoiseRouter(zero, zero, zero, zero, zero, zero, zero, zero),
            Holder.direct(new BlockRule(Blocks.STONE.defaultBlockState())),
            List.of(),
            seaLevel,
            false,
            Optional.empty(),
            false,
            NoiseGeneratorSettings.DebugFunctions.EMPTY
        );
        // A standalone reference with an empty anonymous owner gives the fixed biome source a
        // plains holder without a registry lookup.
        var biome = Holder.Reference.createStandAlone(new HolderOwner<Biome>() {
        }, Biomes.PLAINS);
        var generator = new NoiseBasedChunkGenerator(new FixedBiomeSource(biome), Holder.direct(settings));
        // Defaults to the settings minimum; when set, the proxy's `getMinY` can differ from the
        // minimum used for heights and blocks.
        var worldMinimum = value.has("world_min") ? value.get("world_min").getAsInt() : minimum;
        var heightMode = value.has("height_mode") ? value.get("height_mode").getAsInt() : 0;
        // The default -1 never equals the counter, which starts at 0 and only grows, so no query
        // fails unless the case asks.
        var failedQuery = value.has("query_fail") ? value.get("query_fail").getAsInt() : -1;
        // One-element array so the lambda can increment it; height, bounds and block queries share
        // it across every position of the case.
        var queries = new int[] { 0 };
        var generatedWorld = value.has("layer_world") && value.get("layer_world").getAsBoolean();
        // Synthetic world answering only the queries placement modifiers make, tracing each one.
        var level = (WorldGenLevel) Proxy.newProxyInstance(
            WorldGenLevel.class.getClassLoader(),
            new Class<?>[] { WorldGenLevel.class },
            (proxy, method, arguments) -> {
                // Any world method not listed here throws `AssertionError`, which `main` does not
                // catch, so a modifier calling it ends the run.
                return switch (method.getName()) {
                    case "getMinY" -> worldMinimum;
                    // Runs the interface's default body through the proxy, so any calls it makes
                    // come back to this handler.
                    case "getMaxY" -> InvocationHandler.invokeDefault(proxy, method, arguments);
                    case "getHeight" -> {
                        // The no-argument form answers with the build height; the three-argument
                        // form is a heightmap query.
                        if (arguments == null || arguments.length == 0) {
                            yield height;
                        }
                        var type = (Heightmap.Types) arguments[0];
                        var x = (int) arguments[1];
                        var z = (int) arguments[2];
                        if (trace != null) {
                            trace.println("height " + type.name() + " " + x + " " + z);
                        }
                        // The trace line is written before this check, so a failing query still
                        // appears; with `query_fail` 2 the third counted query throws.
                        if (queries[0]++ == failedQuery) {
                            throw new IllegalArgumentException("height query failure");
                        }
                        int result;
                        if (generatedWorld) {
                            // Example: minimum -64, x 5, z 3 gives 5^3 = 6, 6&3 = 2, so -64+24+2 =
                            // -38.
                            result = minimum + 24 + ((x ^ z) & 3);
                        } else if (heightMode == 0) {
                            // Results lie in minimum-64 to minimum+64; `floorMod` keeps negative
                            // coordinates in range, e.g. minimum 0, x 1, z 2, ordinal 0: 31+34 =
                            // 65, mod 129 = 65, minus 64 gives 1.
                            result = minimum + Math.floorMod(
                                x * 31 + z * 17 + type.ordinal() * 7,
                                129
                            ) - 64;
                        } else {
                            // Any non-zero mode picks from these six values, including both `int`
                            // extremes; e.g. ordinal 1, x 2, z 0: (1+2)%6 = 3 selects -1.
                            var values = new int[] { Integer.MIN_VALUE, Integer.MAX_VALUE, 0, -1, minimum, minimum + 1 };
                            result = values[(type.ordinal() + ((x ^ z) & 3)) % values.length];
                        }
                        if (trace != null) {
                            trace.println("height_result " + result);
                        }
                        yield result;
                    }
                    case "getSeaLevel" -> seaLevel;
                    // Traces `arguments[0]` through its string form, so it accepts either
                    // overload's argument; the answer comes from the interface default.
                    case "isOutsideBuildHeight" -> {
                        if (trace != null) {
                            trace.println("outside " + arguments[0]);
                        }
                        if (queries[0]++ == failedQuery) {
                            throw new IllegalArgumentException("bounds query failure");
                        }
                        var result = InvocationHandler.invokeDefault(proxy, method, arguments);
                        if (trace != null) {
                            trace.println("bounds_result " + result);
                        }
                        yield result;
                    }
                    case "isInsideBuildHeight" -> {
                        // Only the `BlockPos` overload is traced and counted, so other overloads
                        // do not shift the index `query_fail` refers to.
                        if (arguments[0] instanceof BlockPos traced) {
                            if (trace != null) {
                                trace.println("inside " + traced.getX() + " " + traced.getY() + " " + traced.getZ());
                            }
                            if (queries[0]++ == failedQuery) {
                                throw new IllegalArgumentException("bounds query failure");
                            }
                            var result = InvocationHandler.invokeDefault(proxy, method, arguments);
                            if (trace != null) {
                                trace.println("bounds_result " + result);
                            }
                            yield result;
                        } else {
                            yield InvocationHandler.invokeDefault(proxy, method, arguments);
                        }
                    }
                    case "getBlockState" -> {
                        var position = (BlockPos) arguments[0];
                        if (trace != null) {
                            trace.println("block " + position.getX() + " " + position.getY() + " " + position.getZ());
                        }
                        if (queries[0]++ == failedQuery) {
                            throw new IllegalArgumentException("block query failure");
                        }
                        var palette = new Block[] {
                            Blocks.BEDROCK, Blocks.STONE, Blocks.AIR, Blocks.WATER, Blocks.DIRT, Blocks.CAVE_AIR,
                            Blocks.LAVA, Blocks.BUBBLE_COLUMN, Blocks.VOID_AIR, Blocks.GRASS_BLOCK, Blocks.AIR,
                            Blocks.WATER
                        };
                        // At or below the minimum the block is always bedrock; e.g. minimum 0,
                        // position (1,5,0): 31&3 = 3, 5+3 = 8 picks `VOID_AIR`.
                        var block = position.getY() <= minimum
                            ? palette[0]
                            : palette[Math.floorMod(
                                position.getY() - minimum + ((position.getX() * 31 + position.getZ() * 17) & 3),
                                palette.length
                            )];
                        if (trace != null) {
                            trace.println("block_result " + BuiltInRegistries.BLOCK.getKey(block));
                        }
                        yield block.defaultBlockState();
                    }
                    default -> throw new AssertionError("unexpected world method " + method);
                };
            }
        );
        // No top feature is supplied.
        return new PlacementContext(level, generator, Optional.empty());
    }

    /**
     * `arguments[0]` names the output file and `arguments[1]` is the directory that holds
     * inputs.txt.
     */
    public static void main(String[] arguments) throws Exception {
        // Version detection and bootstrap must come before any block, registry or codec use below.
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        var root = Path.of(arguments[1]);
        try (
            var output = new PrintWriter(Files.newBufferedWriter(
                root.resolve(arguments[0] + ".txt"), StandardCharsets.UTF_8
            ))
        ) {
            for (var line : Files.readAllLines(root.resolve("inputs.txt"))) {
                var input = JsonParser.parseString(line).getAsJsonObject();
                // Shares the output writer, so world queries appear interleaved with positions in
                // call order.
                var context = context(input, output);
                var seed = input.get("seed").getAsLong();
                var random = (RandomSource) (input.get("legacy").getAsBoolean()
                    ? new LegacyRandomSource(seed)
                    : new XoroshiroRandomSource(seed));
                Optional<PlacementModifier> modifier;
                // A parse error yields an empty result; an `IllegalArgumentException` thrown while
                // parsing is reported the same way.
                try {
                    modifier = PlacementModifier.CODEC.parse(
                        JsonOps.INSTANCE,
                        JsonParser.parseString(input.get("definition").getAsString())
                    ).result();
                } catch (IllegalArgumentException ignored) {
                    modifier = Optional.empty();
                }
                if (modifier.isEmpty()) {
                    output.println("decode error");
                } else {
                    output.println("decode ok");
                    var placement = modifier.get();
                    // One random source serves every position, so each position's draws continue
                    // where the previous left off.
                    for (var value : input.getAsJsonArray("positions")) {
                        var raw = value.getAsJsonArray();
                        var position = new BlockPos(
                            raw.get(0).getAsInt(), raw.get(1).getAsInt(), raw.get(2).getAsInt()
                        );
                        // Calls `count` directly on the modifier cast as `RepeatingPlacement` and
                        // skips `modify`; no consumer runs.
                        if (input.has("count_only") && input.get("count_only").getAsBoolean()) {
                            try {
                                output.println("count " + ((RepeatingPlacement) placement).count(random, position));
                            } catch (IllegalArgumentException ignored) {
                                output.println("count error");
                            }
                            output.println("next " + random.nextLong());
                            continue;
                        }
                        var emitted = new int[] { 0 };
                        // The consumer throws on the emission with this index before printing it,
                        // so 0 stops at the first position with nothing printed, and a negative
                        // value never stops.
                        var stopAt = input.get("fail").getAsInt();
                        var drawDuringConsumer = input.get("draw").getAsBoolean();
                        try {
                            placement.modify(context, random, position, generated -> {
                                if (emitted[0]++ == stopAt) {
                                    throw new Stop();
                                }
                                output.println(
                                    "position " + generated.getX() + " " + generated.getY() + " " + generated.getZ()
                                );
                                // The draw inside the consumer uses the same source as the
                                // modifier, so later draws by the modifier shift.
                                if (drawDuringConsumer) {
                                    output.println("consumer " + random.nextLong());
                                }
                            });
                            output.println("modify ok");
                        } catch (Stop | IllegalArgumentException ignored) {
                            output.println("modify error");
                        }
                        // Written even after a failure, so each position ends with a record of the
                        // stream's state.
                        output.println("next " + random.nextLong());
                    }
                }
                // Written for every case, including a decode error.
                output.println("tail " + random.nextLong());
            }
        }
    }
}
