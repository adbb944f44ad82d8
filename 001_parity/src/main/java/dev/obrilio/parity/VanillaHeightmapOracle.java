/*
 * Runs the game's own heightmap code on scripted chunk fixtures and writes a text transcript of
 * what it returns. It can also export the block-state table that the fixtures refer to by numeric
 * id. In "export" mode, main writes facts() as JSON to the file named by the second argument and
 * stops. In any other mode that argument is a directory. There main builds the container factory
 * that Chunk needs and binds block tags from tags.json. It then prints each heightmap type and
 * each state's opacity mask, and replays every line of inputs.txt as a fixture. Fixture ops change
 * a Chunk directly and call heightmap methods. When tracing is on, the block reads those methods
 * make are printed after each op's own lines.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.Strategy;
import net.minecraft.world.level.chunk.UpgradeData;
import net.minecraft.world.level.levelgen.Heightmap;

public final class VanillaHeightmapOracle {
    /**
     * The enum declaration order fixes each type's index. That index is the bit position in the
     * "set" and "prime" masks and the number printed in "type", "update", "height" and "words"
     * lines, so fixtures and transcripts both depend on it.
     */
    private static final Heightmap.Types[] TYPES = Heightmap.Types.values();
    /**
     * main assigns this before any fixture runs, and the Chunk constructor reads it. In export
     * mode it stays unset because no chunk is built.
     */
    private static PalettedContainerFactory factory;

    /**
     * Each state row is [block key, isAir, has a fluid, toString, full codec JSON], listed in the
     * order the state registry iterates. defaults maps each block key to the numeric id of its
     * default state. The keys go through a TreeSet, so they are written in sorted order.
     */
    private static JsonObject facts() {
        JsonObject result = new JsonObject();
        JsonArray states = new JsonArray();
        JsonObject defaults = new JsonObject();
        for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
            JsonArray row = new JsonArray();
            row.add(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            row.add(state.isAir());
            row.add(!state.getFluidState().isEmpty());
            row.add(state.toString());
            // getOrThrow makes the whole export fail if any state cannot be encoded.
            row.add(BlockState.FULL_CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow());
            states.add(row);
        }
        for (Identifier key : new TreeSet<>(BuiltInRegistries.BLOCK.keySet())) {
            defaults.addProperty(
                    key.toString(),
                    Block.getId(BuiltInRegistries.BLOCK.getValue(key).defaultBlockState()));
        }
        result.add("states", states);
        result.add("defaults", defaults);
        return result;
    }

    /**
     * value maps tag identifiers to strings, and each string holds the JSON text of a tag file.
     * Each one is decoded through the TagFile codec, its entries are tagged with the source
     * "vanilla", and TagLoader resolves them against the block registry. The size check throws if
     * the built map holds fewer tags than were supplied. Only a complete set is then applied to
     * the registry through prepareTagReload(...).apply().
     */
    static void bindTags(JsonObject value) {
        DefaultedRegistry<Block> registry = BuiltInRegistries.BLOCK;
        TagLoader<Holder<Block>> loader = new TagLoader<>(
                (name, required) -> registry.get(name).map(reference -> (Holder<Block>) reference), "tags/block");
        Map<Identifier, List<TagLoader.EntryWithSource>> input = new HashMap<>();
        for (Map.Entry<String, JsonElement> tag : value.entrySet()) {
            TagFile file = TagFile.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(tag.getValue().getAsString())).getOrThrow();
            List<TagLoader.EntryWithSource> values = new ArrayList<>();
            for (TagEntry entry : file.entries()) {
                values.add(new TagLoader.EntryWithSource(entry, "vanilla"));
            }
            input.put(Identifier.parse(tag.getKey()), values);
        }
        Map<TagKey<Block>, List<Holder<Block>>> tags = new HashMap<>();
        loader.build(input).forEach((name, holders) -> tags.put(TagKey.create(Registries.BLOCK, name), List.copyOf(holders)));
        if (tags.size() != value.size()) {
            throw new AssertionError("incomplete block tags");
        }
        registry.prepareTagReload(new TagLoader.LoadResult<>(Registries.BLOCK, tags)).apply();
    }

    /**
     * A proto chunk at chunk position 0,0 whose minimum Y and height come from the fixture. When
     * trace is set, every block lookup made through getBlockState is recorded. fixture prints and
     * clears the reads after each op, so each batch belongs to the op that caused it.
     */
    private static final class Chunk extends ProtoChunk {
        final List<String> reads = new ArrayList<>();
        final boolean trace;

        Chunk(int minimum, int height, boolean trace) {
            super(new ChunkPos(0, 0), UpgradeData.EMPTY, LevelHeightAccessor.create(minimum, height),
                    VanillaHeightmapOracle.factory, null);
            this.trace = trace;
        }

        @Override
        public BlockState getBlockState(BlockPos position) {
            BlockState state = super.getBlockState(position);
            if (trace) {
                // Each read is logged as "read x y z id", using the numeric id of the state that
                // was returned.
                reads.add("read " + position.getX() + " " + position.getY() + " " + position.getZ() + " " + Block.getId(state));
            }
            return state;
        }

        // Writes straight into the section, bypassing heightmap updates.
        void write(int x, int y, int z, int id) {
            // The low four bits of each coordinate give the position inside a section. For
            // example, with a minimum of -64, y = -3 falls in section index 3 at local y 13. The
            // section is written directly, so heightmaps see the change only through later "set",
            // "update" or "prime" ops.
            getSection(getSectionIndex(y)).setBlockState(x & 0xF, y & 0xF, z & 0xF, Block.stateById(id), false);
        }
    }

    /**
     * The fixture object supplies min, height and trace, an "initial" list of [x, y, z, id]
     * blocks, and an "ops" list. The transcript for each fixture begins with a "chunk min height"
     * line.
     */
    private static void fixture(JsonObject fixture, PrintWriter output) {
        int minimum = fixture.get("min").getAsInt();
        int height = fixture.get("height").getAsInt();
        Chunk chunk = new Chunk(minimum, height, fixture.get("trace").getAsBoolean());
        output.println("chunk " + minimum + " " + height);
        for (JsonElement row : fixture.getAsJsonArray("initial")) {
            JsonArray block = row.getAsJsonArray();
            chunk.write(block.get(0).getAsInt(), block.get(1).getAsInt(), block.get(2).getAsInt(), block.get(3).getAsInt());
        }
        // Every type's heightmap is created after the initial blocks are placed and before any op
        // runs.
        for (Heightmap.Types type : TYPES) {
            chunk.getOrCreateHeightmapUnprimed(type);
        }
        for (JsonElement instruction : fixture.getAsJsonArray("ops")) {
            JsonArray op = instruction.getAsJsonArray();
            switch (op.get(0).getAsString()) {
                case "set" -> {
                    int x = op.get(1).getAsInt();
                    int y = op.get(2).getAsInt();
                    int z = op.get(3).getAsInt();
                    int id = op.get(4).getAsInt();
                    // transitions is a bitmask over TYPES. For example, 5 (binary 101) updates
                    // types 0 and 2 and prints one "update i result" line for each. The block is
                    // written first, so the update reads the new block.
                    int transitions = op.get(5).getAsInt();
                    chunk.write(x, y, z, id);
                    for (int i = 0; i < TYPES.length; i++) {
                        if ((transitions & (1 << i)) == 0) {
                            continue;
                        }
                        try {
                            output.println(
                                    "update " + i + " "
                                            + chunk.getOrCreateHeightmapUnprimed(TYPES[i])
                                                    .update(x, y, z, Block.stateById(id)));
                        } catch (RuntimeException exception) {
                            output.println("update " + i + " error");
                        }
                    }
                }
                case "update" -> {
                    int x = op.get(1).getAsInt();
                    int y = op.get(2).getAsInt();
                    int z = op.get(3).getAsInt();
                    int id = op.get(4).getAsInt();
                    // The lookup of TYPES[index] is inside the try block, so an index that is out
                    // of range is printed as "error" instead of stopping the run.
                    int index = op.get(5).getAsInt();
                    try {
                        output.println(
                                "update " + index + " "
                                        + chunk.getOrCreateHeightmapUnprimed(TYPES[index])
                                                .update(x, y, z, Block.stateById(id)));
                    } catch (RuntimeException exception) {
                        output.println("update " + index + " error");
                    }
                }
                case "prime" -> {
                    // The mask uses the same bit layout as "set", and only the selected types are
                    // primed.
                    EnumSet<Heightmap.Types> active = EnumSet.noneOf(Heightmap.Types.class);
                    int mask = op.get(1).getAsInt();
                    for (int i = 0; i < TYPES.length; i++) {
                        if ((mask & (1 << i)) != 0) {
                            active.add(TYPES[i]);
                        }
                    }
                    Heightmap.primeHeightmaps(chunk, active);
                    output.println("prime " + mask);
                }
                case "raw" -> {
                    int index = op.get(1).getAsInt();
                    JsonArray words = op.get(2).getAsJsonArray();
                    long[] data = new long[words.size()];
                    for (int i = 0; i < data.length; i++) {
                        // Words arrive as unsigned hexadecimal, so a value with its top bit set,
                        // such as "ffffffffffffffff", still parses and becomes -1L.
                        data[i] = Long.parseUnsignedLong(words.get(i).getAsString(), 16);
                    }
                    // There is no try block here, so bad raw data ends the whole run instead of
                    // printing "error".
                    chunk.getOrCreateHeightmapUnprimed(TYPES[index]).setRawData(chunk, TYPES[index], data);
                    output.println("raw " + index);
                }
                case "query" -> {
                    int x = op.get(1).getAsInt();
                    int z = op.get(2).getAsInt();
                    // For each type it prints both the first available height and the highest
                    // taken height at this column.
                    for (int i = 0; i < TYPES.length; i++) {
                        Heightmap map = chunk.getOrCreateHeightmapUnprimed(TYPES[i]);
                        try {
                            output.println(
                                    "height " + i + " " + x + " " + z + " " + map.getFirstAvailable(x, z)
                                            + " "
                                            + map.getHighestTaken(x, z));
                        } catch (RuntimeException exception) {
                            output.println("height " + i + " " + x + " " + z + " error");
                        }
                    }
                }
                case "dump" -> {
                    // Raw words are printed in unsigned hexadecimal, which is the same format that
                    // "raw" accepts.
                    output.println("highest_section " + chunk.getHighestSectionPosition());
                    for (int i = 0; i < TYPES.length; i++) {
                        long[] data = chunk.getOrCreateHeightmapUnprimed(TYPES[i]).getRawData();
                        output.println("words " + i + " " + data.length);
                        for (long word : data) {
                            output.println(Long.toUnsignedString(word, 16));
                        }
                    }
                }
                // An unknown op name stops the whole run.
                default -> throw new IllegalArgumentException(op.get(0).getAsString());
            }
            // Reads are flushed after every op, including ops that print nothing themselves.
            // Clearing the list keeps the next op's batch separate.
            for (String line : chunk.reads) {
                output.println(line);
            }
            chunk.reads.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        Path directory = Path.of(args[1]);
        if (args[0].equals("export")) {
            Files.writeString(directory, new Gson().toJson(facts()), StandardCharsets.UTF_8);
            return;
        }

        // A standalone plains holder with an anonymous owner is the only biome in the mapper, and
        // it also serves as the default biome value.
        Holder<Biome> biome = Holder.Reference.createStandAlone(new HolderOwner<>() {
        }, Biomes.PLAINS);
        IdMapper<Holder<Biome>> biomes = new IdMapper<>();
        biomes.add(biome);
        factory = new PalettedContainerFactory(
                Strategy.createForBlockStates(Block.BLOCK_STATE_REGISTRY),
                Blocks.AIR.defaultBlockState(),
                null,
                Strategy.createForBiomes(biomes),
                biome,
                null);
        bindTags(JsonParser.parseString(Files.readString(directory.resolve("tags.json"))).getAsJsonObject());
        // The transcript is named after the mode, so a mode of "heights" writes heights.txt in the
        // directory.
        try (PrintWriter output = new PrintWriter(
                Files.newBufferedWriter(directory.resolve(args[0] + ".txt"), StandardCharsets.UTF_8))) {
            // The header lines record each type's index, serialization key and two flags, so a
            // reader can check the index order the rest of the transcript uses.
            for (int i = 0; i < TYPES.length; i++) {
                output.println(
                        "type " + i + " " + TYPES[i].getSerializationKey() + " " + TYPES[i].sendToClient()
                                + " "
                                + TYPES[i].keepAfterWorldgen());
            }
            for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
                // Bit i is set when type i counts the state as opaque. For example, a state that
                // is opaque for types 0 and 3 gets the mask 1 | 8 = 9.
                int opaqueMask = 0;
                for (int i = 0; i < TYPES.length; i++) {
                    if (TYPES[i].isOpaque().test(state)) {
                        opaqueMask |= 1 << i;
                    }
                }
                output.println("predicate " + Block.getId(state) + " " + opaqueMask);
            }
            // Each line of inputs.txt must hold one complete JSON fixture object, and all fixtures
            // share the one output file.
            for (String line : Files.readAllLines(directory.resolve("inputs.txt"))) {
                fixture(JsonParser.parseString(line).getAsJsonObject(), output);
            }
        }
    }
}
