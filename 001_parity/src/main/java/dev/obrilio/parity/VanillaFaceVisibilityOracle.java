/*
 * Answers which faces are hidden between two neighbouring block states. Both modes first bind tags
 * from tags.json. In "export" mode it runs the collision oracle's generate step, writes
 * occlusion.nbt, and writes definitions.json, sorted by block id, with each block's skip-rendering
 * rule, occlusion flag, bars-tag membership, default state id and all state ids. Any other mode
 * reads pairs.txt, where each line holds two state ids, and for both cutout-leaves settings writes
 * six-bit masks from skipRendering and shouldRenderFace.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.SharedConstants;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class VanillaFaceVisibilityOracle {
    /**
     * Gson configured to also write entries whose value is null.
     */
    private static final Gson JSON = new GsonBuilder().serializeNulls().create();

    /**
     * Walks from the block's concrete class up through its superclasses, and the first class that
     * declares skipRendering(BlockState, BlockState, Direction) decides the label. For example, a
     * subclass of HalfTransparentBlock with no override of its own yields "same_block". Any
     * unlisted declaring class fails with an AssertionError so that a new override cannot go
     * unclassified.
     */
    private static String rule(Block block) throws Exception {
        for (Class<?> owner = block.getClass(); owner != null; owner = owner.getSuperclass()) {
            try {
                owner.getDeclaredMethod("skipRendering", BlockState.class, BlockState.class, Direction.class);
                return switch (owner.getSimpleName()) {
                    case "BlockBehaviour" -> "never";
                    case "HalfTransparentBlock", "PowderSnowBlock" -> "same_block";
                    case "LeavesBlock" -> "leaves";
                    case "IronBarsBlock" -> "bars";
                    case "LiquidBlock" -> "liquid";
                    case "MangroveRootsBlock" -> "mangrove_roots";
                    default -> throw new AssertionError("Unhandled skip-rendering owner " + owner);
                };
            } catch (NoSuchMethodException ignored) {
                // not declared here; continue with the superclass
            }
        }
        // Reached only if no class up to Object declares the method.
        throw new AssertionError("Missing skip-rendering method");
    }

    public static void main(String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        Path directory = Path.of(arguments[1]);
        // Tags are bound before both branches, so the BARS tag check and the pair queries run with
        // those tags in place.
        VanillaHeightmapOracle.bindTags(JsonParser.parseString(
                Files.readString(directory.resolve("tags.json"))).getAsJsonObject());
        if (arguments[0].equals("export")) {
            // Runs the collision oracle's generate step on the same directory before the occlusion
            // definitions are written.
            VanillaCollisionOracle.main(new String[]{"generate", arguments[1]});
            try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(directory.resolve("occlusion.nbt")))) {
                NbtIo.write(VanillaCollisionOracle.occlusionDefinitions(), output);
            }
            // TreeMap keeps definitions.json ordered by block id string, so repeated exports
            // produce the same output.
            Map<String, Object> definitions = new TreeMap<>();
            for (Block block : BuiltInRegistries.BLOCK) {
                BlockState defaultState = block.defaultBlockState();
                List<Integer> stateIds = new ArrayList<>();
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    stateIds.add(Block.getId(state));
                }
                // Map.of rejects null values, so each of these entries must be non-null; rule
                // either returns a label or throws.
                definitions.put(BuiltInRegistries.BLOCK.getKey(block).toString(), Map.of(
                        "rule", rule(block),
                        "can_occlude", defaultState.canOcclude(),
                        "bars_tag", defaultState.is(BlockTags.BARS),
                        "default", Block.getId(defaultState),
                        "states", stateIds));
            }
            Files.writeString(directory.resolve("definitions.json"), JSON.toJson(definitions));
            return;
        }
        try (BufferedReader input = Files.newBufferedReader(directory.resolve("pairs.txt"));
             BufferedWriter output = Files.newBufferedWriter(directory.resolve(arguments[0] + ".txt"))) {
            String line;
            while ((line = input.readLine()) != null) {
                // Each line holds two space-separated integer state ids; any further tokens are
                // ignored.
                String[] split = line.split(" ");
                int firstId = Integer.parseInt(split[0]);
                int secondId = Integer.parseInt(split[1]);
                BlockState first = Block.stateById(firstId);
                BlockState second = Block.stateById(secondId);
                // Each pair is evaluated twice, first with cutout leaves off and then on, giving
                // two output lines; the setting is changed through a static call, so it stays true
                // after the last pair.
                for (boolean cutout : new boolean[]{false, true}) {
                    LeavesBlock.setCutoutLeaves(cutout);
                    int skipped = 0;
                    int rendered = 0;
                    // Bit n of each mask stands for the direction with ordinal n, in the order
                    // DOWN, UP, NORTH, SOUTH, WEST, EAST. For example, a face hidden only upward
                    // gives a skipped mask of 2, and masks range from 0 to 63.
                    for (Direction direction : Direction.values()) {
                        if (first.skipRendering(second, direction)) {
                            skipped |= 1 << direction.ordinal();
                        }
                        if (Block.shouldRenderFace(first, second, direction)) {
                            rendered |= 1 << direction.ordinal();
                        }
                    }
                    // Each output line holds the first id, the second id, the cutout flag, the
                    // skipped mask and the rendered mask.
                    output.write(firstId + " " + secondId + " " + cutout + " " + skipped + " " + rendered);
                    output.newLine();
                }
            }
        }
    }
}
