/*
 * Bootstraps the game registries, then takes one of two paths. The export path writes every block
 * state, per-block behaviour flags and occlusion definitions to an NBT file. The report path
 * writes each state's flags, derived solidity, render and face-occlusion answers and cached
 * collision bounds, then results for synthetic input lines. Private fields of block properties and
 * the per-state cache are opened by reflection once at the start of main and reused by both paths.
 * The input pass patches stone's flags, cache and collision shape for each line, and a finally
 * block restores the captured originals so the shared state is left as it was.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/// Exports upstream's effective per-state block-property facts.
public final class VanillaBlockPropertiesOracle {
    /**
     * Looks up a field declared on exactly this class, not on superclasses, and makes it
     * accessible so private state can be read and written; an unknown name throws
     * NoSuchFieldException out to main.
     */
    private static Field field(final Class<?> owner, final String name) throws Exception {
        final Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Builds a single box shape from a JSON array; an array shorter than six elements throws.
     */
    private static VoxelShape shape(final JsonElement value) {
        final JsonArray values = value.getAsJsonArray();
        final double[] bounds = new double[6];

        for (int index = 0; index < 6; ++index) {
            // Each element is the hex form of a coordinate's raw IEEE-754 bits, so values
            // round-trip exactly; parseUnsignedLong accepts a set sign bit, e.g.
            // "bff0000000000000" becomes -1.0. The order is minX, minY, minZ, maxX, maxY, maxZ,
            // the same order the cache lines print.
            bounds[index] = Double.longBitsToDouble(Long.parseUnsignedLong(values.get(index).getAsString(), 16));
        }

        return Shapes.create(new AABB(
            bounds[0],
            bounds[1],
            bounds[2],
            bounds[3],
            bounds[4],
            bounds[5]
        ));
    }

    /// Bootstraps vanilla and writes the requested effective property or input fixture.
    public static void main(String[] arguments) throws Exception {
        // Version detection and bootstrap must run before any registry, Blocks or BlockState
        // access below.
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        final Field properties = field(BlockBehaviour.class, "properties");
        final Field forceSolidOn = field(BlockBehaviour.Properties.class, "forceSolidOn");
        final Field forceSolidOff = field(BlockBehaviour.Properties.class, "forceSolidOff");
        final Field replaceable = field(BlockBehaviour.Properties.class, "replaceable");
        final Field liquid = field(BlockBehaviour.Properties.class, "liquid");
        final Field canOcclude = field(BlockBehaviour.Properties.class, "canOcclude");
        final Field cache = field(BlockBehaviour.BlockStateBase.class, "cache");
        // The cache class is not named here; the field is found on the declared type of the cache
        // field instead.
        final Field collisionShape = field(cache.getType(), "collisionShape");
        // Invoked directly in the input pass so solidity is recomputed from the patched flags and
        // shape rather than read from a stored answer.
        final Method calculateSolid = BlockBehaviour.BlockStateBase.class.getDeclaredMethod("calculateSolid");
        calculateSolid.setAccessible(true);
        // Used as a directory by both paths: the NBT file and the text report are both resolved
        // against it.
        final Path output = Path.of(arguments[1]);

        if (arguments[0].equals("export")) {
            // The collision oracle's generate step runs first into the same directory, and its
            // occlusion definitions are embedded in the root below.
            VanillaCollisionOracle.main(new String[] {"generate", arguments[1]});
            final ListTag states = new ListTag();
            final CompoundTag blocks = new CompoundTag();

            for (final BlockState state : Block.BLOCK_STATE_REGISTRY) {
                // States are encoded in registry iteration order, so list positions follow that
                // order.
                states.add(BlockState.FULL_CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
            }

            for (final Block block : BuiltInRegistries.BLOCK) {
                final Object values = properties.get(block);
                // Packs five flags as bits: forceSolidOn 1, forceSolidOff 2, replaceable 4, liquid
                // 8, canOcclude 16. For example, a replaceable block that can occlude stores 4 |
                // 16 = 20.
                final byte flags = (byte) ((forceSolidOn.getBoolean(values) ? 1 : 0)
                    | (forceSolidOff.getBoolean(values) ? 2 : 0)
                    | (replaceable.getBoolean(values) ? 4 : 0)
                    | (liquid.getBoolean(values) ? 8 : 0)
                    | (canOcclude.getBoolean(values) ? 16 : 0));
                blocks.putByte(BuiltInRegistries.BLOCK.getKey(block).toString(), flags);
            }

            final CompoundTag root = new CompoundTag();
            // Records the running game's data version beside the exported data.
            root.putInt("DataVersion", SharedConstants.getCurrentVersion().dataVersion().version());
            root.put("states", states);
            root.put("blocks", blocks);
            root.put("occlusion", VanillaCollisionOracle.occlusionDefinitions());

            try (final DataOutputStream stream = new DataOutputStream(Files.newOutputStream(output.resolve("block-properties.nbt")))) {
                NbtIo.write(root, stream);
            }

            // The export path writes no text report.
            return;
        }

        // The report is named after the mode, e.g. mode "baseline" writes baseline.txt; each state
        // gets a block of lines, and lines for the inputs follow.
        try (final PrintWriter derived = new PrintWriter(Files.newBufferedWriter(output.resolve(arguments[0] + ".txt")))) {
            for (final BlockState state : Block.BLOCK_STATE_REGISTRY) {
                final Object values = properties.get(state.getBlock());
                // Mixes the raw block-level flags read from properties with the state's own
                // derived canBeReplaced and isSolid answers.
                derived.printf(
                    "state %d %s %s %s %s%n",
                    Block.getId(state),
                    forceSolidOn.getBoolean(values),
                    forceSolidOff.getBoolean(values),
                    state.canBeReplaced(),
                    state.isSolid()
                );
                derived.printf(
                    "render %s %s %s%n",
                    state.liquid(),
                    state.canOcclude(),
                    state.isSolidRender()
                );
                // Sets the bit at each Direction ordinal whose face occlusion shape is a full
                // block; a state occluding all six faces prints 63.
                int faces = 0;

                for (final Direction direction : Direction.values()) {
                    if (Block.isShapeFullBlock(state.getFaceOcclusionShape(direction))) {
                        faces |= 1 << direction.ordinal();
                    }
                }

                derived.println("occlusion " + faces);
                final Object data = cache.get(state);
                // A missing cache and a missing collision shape both print "cache none", which is
                // kept distinct from an empty shape.
                final VoxelShape derivedShape = data == null ? null : (VoxelShape) collisionShape.get(data);

                if (derivedShape == null) {
                    derived.println("cache none");
                    continue;
                }

                if (derivedShape.isEmpty()) {
                    derived.println("cache empty");
                    continue;
                }

                final AABB bounds = derivedShape.bounds();
                // Prints the overall bounding box as 16-digit raw bit patterns, the same encoding
                // shape() reads, so values compare exactly without decimal rounding.
                derived.printf(
                    "cache %016x %016x %016x %016x %016x %016x%n",
                    Double.doubleToRawLongBits(bounds.minX),
                    Double.doubleToRawLongBits(bounds.minY),
                    Double.doubleToRawLongBits(bounds.minZ),
                    Double.doubleToRawLongBits(bounds.maxX),
                    Double.doubleToRawLongBits(bounds.maxY),
                    Double.doubleToRawLongBits(bounds.maxZ)
                );
            }

            // Stone's default state and its properties object act as the mutable probe; the
            // originals are captured before any mutation so the finally block can restore them.
            final BlockState state = Blocks.STONE.defaultBlockState();
            final Object values = properties.get(Blocks.STONE);
            final Object data = cache.get(state);
            final Object originalShape = collisionShape.get(data);
            final boolean originalOn = forceSolidOn.getBoolean(values);
            final boolean originalOff = forceSolidOff.getBoolean(values);

            try (
                final Stream<String> inputs = Files.lines(output.resolve("inputs.txt"));
            ) {
                // Each line is a JSON object with a "shape" array of boxes and boolean "on",
                // "off", "cached" and "occludes" entries; a missing key throws.
                for (final String line : (Iterable<String>) inputs::iterator) {
                    final JsonObject input = JsonParser.parseString(line).getAsJsonObject();
                    VoxelShape shape = Shapes.empty();

                    for (final JsonElement cuboid : input.getAsJsonArray("shape")) {
                        // Boxes are unioned starting from the empty shape, so an empty "shape"
                        // array yields an empty shape.
                        shape = Shapes.or(shape, shape(cuboid));
                    }

                    forceSolidOn.setBoolean(values, input.get("on").getAsBoolean());
                    forceSolidOff.setBoolean(values, input.get("off").getAsBoolean());
                    // With "cached" false, the state's cache is set to null so calculateSolid sees
                    // no cache, while the captured data object is still kept for the restore.
                    cache.set(state, input.get("cached").getAsBoolean() ? data : null);
                    collisionShape.set(data, shape);
                    derived.println("solid " + calculateSolid.invoke(state));
                    // The render answer is derived here from "occludes" and the shape: it is true
                    // only when occludes is set and the shape is a full block.
                    derived.println(
                        "render " + Block.isShapeFullBlock(input.get("occludes").getAsBoolean()
                            ? shape
                            : Shapes.empty())
                    );
                    int faces = 0;

                    // When occludes is false no face bits are set, so the line prints 0.
                    if (input.get("occludes").getAsBoolean()) {
                        for (final Direction direction : Direction.values()) {
                            if (Block.isShapeFullBlock(shape.getFaceShape(direction))) {
                                faces |= 1 << direction.ordinal();
                            }
                        }
                    }

                    derived.println("occlusion " + faces);
                }
            } finally {
                // Runs even if parsing or an invocation fails partway, so stone gets back its real
                // cache, collision shape and solidity flags.
                cache.set(state, data);
                collisionShape.set(data, originalShape);
                forceSolidOn.setBoolean(values, originalOn);
                forceSolidOff.setBoolean(values, originalOff);
            }
        }
    }
}
