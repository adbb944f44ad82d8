/*
 * Exercises the oracle tasks in a separate PrepareWorker process. Each test writes its input files
 * into a temporary folder and sends one job through Worker. It requires the worker's only output
 * to be an empty line, then reads and checks the file the task wrote. The static block bootstraps
 * the game registries before the id constants are computed, so numeric block state ids can be
 * spliced into fixture JSON and expected lines.
 */
package dev.obrilio.parity;

import static dev.obrilio.parity.Worker.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.SharedConstants;
import net.minecraft.client.animation.definitions.BatAnimation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The world oracles (heightmaps, placement, simple blocks, survival, mob data), each run through PrepareWorker. */
public class WorldOraclesTest {
    /**
     * A fresh folder per test holds the job log, the inputs and the outputs.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    static {
        // This block precedes the constants below, and static initializers run in textual order,
        // so bootstrap happens before any Blocks field is read.
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
    }

    /**
     * UPPER is TALL_GRASS with HALF set to UPPER, which is a different state id from the default
     * state stored in GRASS.
     */
    private static final int AIR = id(Blocks.AIR), STONE = id(Blocks.STONE), DIRT = id(Blocks.DIRT), WATER = id(Blocks.WATER),
        LEAVES = id(Blocks.OAK_LEAVES), FIRE = id(Blocks.FIRE), SHULKER = id(Blocks.SHULKER_BOX), CANE = id(Blocks.SUGAR_CANE),
        MUSHROOM = id(Blocks.BROWN_MUSHROOM), GRASS = id(Blocks.TALL_GRASS),
        UPPER = Block.getId(Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER));
    /**
     * Tag files map a tag id to that tag's JSON held as a string, so the inner JSON is escaped
     * twice: once inside JSON and once for Java.
     */
    private static final String TAGS = "{\"minecraft:dirt\":\"{\\\"values\\\":[\\\"minecraft:dirt\\\"]}\",\"minecraft:leaves\":\"{\\\"values\\\":[\\\"minecraft:oak_leaves\\\"]}\"}";
    private static final String FLUID_TAGS = "{\"minecraft:water\":\"{\\\"values\\\":[\\\"minecraft:water\\\"]}\"}";

    private Path dir() {
        return folder.getRoot().toPath();
    }

    /** Writes the files (name, text, ...), runs the job and returns the lines of the named output. */
    private List<String> run(String output, String task, String[] arguments, String... files) throws Exception {
        // files alternates name and content, so an odd count throws on the last name before the
        // job runs.
        for (int i = 0; i < files.length; i += 2) Files.writeString(dir().resolve(files[i]), files[i + 1]);
        // The job counts as passed only when the worker prints exactly one empty line; any other
        // output fails here before the output file is read.
        assertEquals(List.of(""), Worker.run(Worker.job(dir().resolve("log"), task, arguments)).results);
        return Files.readAllLines(dir().resolve(output));
    }

    /**
     * Arguments for fixture replays: the label vanilla and the working folder, from which these
     * tests then read vanilla.txt.
     */
    private String[] label() {
        return new String[] {"vanilla", dir().toString()};
    }

    /** The fixture with the given fields ("a":1,...}) added or replaced. */
    private static String with(JsonObject fixture, String fields) {
        // Copying first lets several inputs share one base fixture without changing each other.
        JsonObject result = fixture.deepCopy();
        // The fields text lacks the opening brace and supplies its own closing one. Example:
        // with({"a":1}, "\"a\":2,\"b\":3}") gives {"a":2,"b":3}.
        JsonParser.parseString("{" + fields).getAsJsonObject().entrySet().forEach(field -> result.add(field.getKey(), field.getValue()));
        return result.toString();
    }

    private static void has(List<String> lines, String... expected) {
        // Only membership is checked, so line order and extra lines go untested; the assertion
        // message is the missing line.
        for (String line : expected) assertTrue(line, lines.contains(line));
    }

    @Test public void heightmapExport() throws Exception {
        // export writes a single JSON line, and its states array must have exactly one entry per
        // registered block state.
        JsonObject facts = JsonParser.parseString(run("facts.json", "VanillaHeightmapOracle", new String[] {"export", dir().resolve("facts.json").toString()}).get(0)).getAsJsonObject();
        assertEquals(Block.BLOCK_STATE_REGISTRY.size(), facts.getAsJsonArray("states").size());
        assertEquals(STONE, facts.getAsJsonObject("defaults").get("minecraft:stone").getAsInt());
    }

    @Test public void heightmapFixtures() throws Exception {
        // Builds 26 quoted words: 25 copies of "0" followed by "3f".
        String words = "\"0\",".repeat(25) + "\"3f\"";
        List<String> lines = run("vanilla.txt", "VanillaHeightmapOracle", label(), "tags.json", TAGS, "inputs.txt",
            "{\"min\":-16,\"height\":48,\"trace\":true,\"initial\":[[0,-16,0," + STONE + "],[0,5,0," + LEAVES + "],[1,3,1," + WATER + "]],\"ops\":[[\"prime\",63],"
                + "[\"query\",0,0],[\"query\",1,1],[\"set\",0,10,0," + STONE + ",1],[\"set\",0,10,0," + AIR + ",1],[\"update\",0,6,0," + LEAVES + ",9],"
                + "[\"raw\",2,[" + words + "]],[\"query\",10,15],[\"query\",16,15],[\"dump\"]]}");
        // Error outcomes such as "update 9 error" and "height 0 16 15 error" appear as output
        // lines while the job itself still passes.
        has(lines, "type 5 MOTION_BLOCKING_NO_LEAVES true true", "predicate " + LEAVES + " 31", "chunk -16 48", "prime 63",
            "height 4 0 0 6 5", "height 5 0 0 -15 -16", "height 2 1 1 -16 -17", "height 4 1 1 4 3", "update 0 true", "read 0 9 0 0",
            "read 0 5 0 " + LEAVES, "update 9 error", "raw 2", "height 2 10 15 47 46", "height 0 16 15 error", "highest_section 0", "words 0 26");
    }

    @Test public void placement() throws Exception {
        // context ends open at "seed": so each input line appends its own seed and remaining
        // fields and closes the object.
        String context = "{\"context\":[0,64,32],\"fail\":-1,\"draw\":false,\"positions\":[[0,0,0],[1,0,0]],\"seed\":";
        List<String> lines = run("vanilla.txt", "VanillaPlacementOracle", label(), "inputs.txt", String.join("\n",
            context + "1,\"legacy\":true,\"count_only\":true,\"definition\":\"{\\\"type\\\":\\\"count\\\",\\\"count\\\":{\\\"type\\\":\\\"uniform\\\",\\\"min_inclusive\\\":3,\\\"max_inclusive\\\":1}}\"}",
            "{\"context\":[0,64,32],\"fail\":1,\"draw\":true,\"positions\":[[0,0,0]],\"seed\":2,\"legacy\":false,\"definition\":\"{\\\"type\\\":\\\"count\\\",\\\"count\\\":3}\"}",
            context + "3,\"legacy\":true,\"height_mode\":1,\"definition\":\"{\\\"type\\\":\\\"heightmap\\\",\\\"heightmap\\\":\\\"OCEAN_FLOOR\\\"}\"}",
            context + "4,\"legacy\":false,\"query_fail\":0,\"definition\":\"{\\\"type\\\":\\\"height_range\\\",\\\"height\\\":5}\"}",
            context + "5,\"legacy\":true,\"layer_world\":true,\"definition\":\"{\\\"type\\\":\\\"count_on_every_layer\\\",\\\"count\\\":1}\"}",
            context + "6,\"legacy\":true,\"definition\":\"{\\\"type\\\":\\\"nope\\\"}\"}"));
        has(lines, "count error", "position 0 0 0", "modify error", "height OCEAN_FLOOR 0 0", "height_result -1", "inside 0 -1 0",
            "bounds_result true", "height_result 0", "inside 1 0 0", "position 1 0 0", "outside 5", "position 1 5 0", "decode error");
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("consumer ")) && lines.stream().anyMatch(line -> line.startsWith("block_result ")));
        // Six tail lines are required, the same number as input lines.
        assertEquals(6, lines.stream().filter(line -> line.startsWith("tail ")).count());
    }

    @Test public void simpleBlockExport() throws Exception {
        // Besides the single-line placement-definitions.json, export also writes
        // survival-classes.json into the same folder.
        assertEquals("{\"double_plants\":[\"minecraft:tall_grass\"],\"mossy_carpets\":[\"minecraft:pale_moss_carpet\"]}",
            run("placement-definitions.json", "VanillaSimpleBlockOracle", new String[] {"export", dir().toString()}).get(0));
        assertTrue(Files.exists(dir().resolve("survival-classes.json")));
    }

    @Test public void simpleBlockFixtures() throws Exception {
        // Base fixture; every input line below is a deep copy with some fields added or replaced
        // through with.
        JsonObject fixture = JsonParser.parseString("{\"seed\":1,\"world_seed\":2,\"legacy\":true,\"fallback\":" + DIRT
            + ",\"air_above\":63,\"fail\":-1,\"reject\":0,\"repeats\":1,\"origin\":[0,64,0],\"states\":[]}").getAsJsonObject();
        List<String> lines = run("vanilla.txt", "VanillaSimpleBlockOracle", label(), "tags.json", TAGS, "fluid-tags.json", FLUID_TAGS,
            "catalog.json", "{\"minecraft:carpet\":\"{\\\"type\\\":\\\"simple_state_provider\\\",\\\"state\\\":{\\\"Name\\\":\\\"minecraft:pale_moss_carpet\\\"}}\"}",
            "feature-catalog.json", "{\"features\":{\"minecraft:gate\":\"{\\\"type\\\":\\\"end_gateway\\\",\\\"exit\\\":[1,2,3],\\\"exact\\\":true}\"},"
                + "\"placed\":{\"minecraft:gate\":\"{\\\"feature\\\":\\\"minecraft:gate\\\",\\\"placement\\\":[{\\\"type\\\":\\\"heightmap\\\",\\\"heightmap\\\":\\\"WORLD_SURFACE\\\"},"
                + "{\\\"type\\\":\\\"block_predicate_filter\\\",\\\"predicate\\\":{\\\"type\\\":\\\"matching_blocks\\\",\\\"blocks\\\":[\\\"minecraft:air\\\"]}},{\\\"type\\\":\\\"block_predicate_filter\\\",\\\"predicate\\\":{\\\"type\\\":\\\"matching_fluids\\\",\\\"fluids\\\":[\\\"minecraft:empty\\\"]}}]}\"}}",
            "inputs.txt", String.join("\n",
                with(fixture, "\"definition\":\"{\\\"to_place\\\":{\\\"type\\\":\\\"simple_state_provider\\\",\\\"state\\\":{\\\"Name\\\":\\\"minecraft:tall_grass\\\"}},\\\"schedule_tick\\\":true}\"}"),
                with(fixture, "\"reject\":1,\"definition\":\"{\\\"to_place\\\":\\\"minecraft:carpet\\\"}\"}"),
                with(fixture, "\"mode\":\"placed\",\"gateway_entity\":\"gateway\",\"definition\":\"\\\"minecraft:gate\\\"\"}"),
                with(fixture, "\"mode\":\"feature\",\"loot_entity\":\"chest\",\"definition\":\"{\\\"type\\\":\\\"loot_chest\\\",\\\"loot_table\\\":\\\"minecraft:chests/x\\\"}\"}"),
                with(fixture, "\"mode\":\"feature\",\"destroy_success\":false,\"definition\":\"{\\\"type\\\":\\\"replace_block\\\",\\\"state\\\":\\\"minecraft:carpet\\\"}\"}"),
                with(fixture, "\"mode\":\"feature\",\"fail\":6,\"brightness\":0,\"fallback\":" + WATER + ",\"biome\":{\"precipitation\":true,\"base\":\"bf800000\",\"modifier\":\"NONE\"},\"definition\":\"{\\\"type\\\":\\\"freeze_top_layer\\\"}\"}"),
                with(fixture, "\"mode\":\"weather\",\"operation\":\"snow\",\"precipitation\":true,\"base\":\"3f000000\",\"modifier\":\"FROZEN\",\"brightness\":0,\"definition\":\"{}\"}"),
                with(fixture, "\"definition\":\"{\\\"to_place\\\":5}\"}")));
        // The first input's tall grass yields two set lines: the GRASS state at y 64 and the UPPER
        // state at y 65.
        has(lines, "set 0 64 0 " + GRASS + " 2", "set 0 65 0 " + UPPER + " 2", "tick 0 64 0 " + GRASS + " 1", "chunk 0 64 0", "post 0 64 0",
            "written false", "fluid 0 64 0", "gateway_changed 0 64 0", "gateway 0 64 0 1 2 3 true", "destroy 0 64 0 false", "destroyed false", "biome 0 64 0",
            "set 0 63 0 " + id(Blocks.ICE) + " 2", "place error", "decode error");
        // Only the prefix up to the loot table id is fixed, so the rest of the loot line is not
        // compared.
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("loot 0 64 0 minecraft:chests/x ")));
        // Exactly seven lines start with "place ", and the "place error" line is one of them.
        assertEquals(7, lines.stream().filter(line -> line.startsWith("place ")).count());
    }

    @Test public void survivalDefinitions() throws Exception {
        // definitions writes three files into the folder; the returned lines are those of
        // survival-classes.json.
        List<String> lines = run("survival-classes.json", "VanillaBlockSurvivalOracle", new String[] {"definitions", dir().toString()});
        assertTrue(lines.get(0).contains("\"minecraft:fire\":\"FireBlock\""));
        assertTrue(Files.readString(dir().resolve("survival-extra-definitions.json")).contains("\"minecraft:tall_grass\":20"));
        assertTrue(Files.readString(dir().resolve("survival-support-tags.json")).contains("\"supportBlocks\":\"minecraft:dirt\""));
    }

    @Test public void survivalExport() throws Exception {
        // The returned lines are discarded; only the presence of the other exported files is
        // checked.
        run("survival-placement-classes.json", "VanillaBlockSurvivalOracle", new String[] {"export", dir().toString()});
        assertTrue(Files.exists(dir().resolve("facts.json")) && Files.exists(dir().resolve("block-properties.nbt")));
    }

    @Test public void survivalReplays() throws Exception {
        // Shared ending for replays with fail and entity_fail at -1 and entity none; it also
        // closes the JSON object.
        String none = ",\"fail\":-1,\"entity_fail\":-1,\"entity\":\"none\"}";
        List<String> lines = run("vanilla.txt", "VanillaBlockSurvivalOracle", label(), "tags.json", TAGS, "fluid-tags.json", FLUID_TAGS, "inputs.txt", String.join("\n",
            "{\"state\":" + FIRE + ",\"position\":[0,1,0],\"neighbors\":[" + SHULKER + "],\"fail\":-1,\"entity_fail\":-1,\"entity\":\"opened\",\"shulker_progress\":[\"0\",\"3f800000\"]}",
            "{\"state\":" + FIRE + ",\"position\":[0,1,0],\"neighbors\":[" + SHULKER + "],\"fail\":-1,\"entity_fail\":-1,\"entity\":\"closed\"}",
            "{\"state\":" + CANE + ",\"position\":[0,1,0],\"neighbors\":[" + DIRT + "],\"fluid_states\":[" + AIR + "," + WATER + "]" + none,
            "{\"state\":" + MUSHROOM + ",\"position\":[0,1,0],\"neighbors\":[" + STONE + "],\"brightness\":5" + none,
            "{\"state\":" + UPPER + ",\"position\":[0,1,0],\"neighbors\":[" + GRASS + "],\"fail\":0,\"entity_fail\":-1,\"entity\":\"none\"}",
            "{\"state\":" + id(Blocks.PALE_MOSS_CARPET) + ",\"position\":[0,1,0],\"neighbors\":[" + AIR + "]" + none));
        // Comparing the whole list checks order too. Each replay ends with a survive line and a
        // counts line. The first replay logs seven reads and one entity, giving counts 7 1 0 0.
        // The third logs one read and two fluid lookups, giving counts 1 0 0 2.
        assertEquals(List.of("read 0 0 0", "entity 0 0 0", "read 0 0 0", "read 0 2 0", "read 0 1 -1", "read 0 1 1", "read -1 1 0", "read 1 1 0",
            "survive false", "counts 7 1 0 0", "read 0 0 0", "entity 0 0 0", "survive true", "counts 1 1 0 0",
            "read 0 0 0", "fluid 0 0 -1", "fluid 0 0 1", "survive true", "counts 1 0 0 2", "read 0 0 0", "light 0 1 0 0", "survive true", "counts 1 0 1 0",
            "read 0 0 0", "survive error", "counts 1 0 0 0", "read 0 0 0", "survive false", "counts 1 0 0 0"), lines);
    }

    @Test public void mobData() throws Exception {
        // The game jar is the stand-in's: the class path entry holding its classes, zipped when it is a folder.
        Path game = Path.of(BatAnimation.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // When the classes holding BatAnimation come from a directory, they are zipped into
        // game.jar with paths relative to it, so the exporter receives a file path in both cases.
        if (Files.isDirectory(game)) {
            Path jar = dir().resolve("game.jar");
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(game)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    // Zip entry names need forward slashes, but relativize yields backslashes on
                    // Windows.
                    zip.putNextEntry(new ZipEntry(game.relativize(file).toString().replace('\\', '/')));
                    Files.copy(file, zip);
                }
            }
            game = jar;
        }
        // Output lines are joined without separators before parsing, so the JSON may span several
        // lines.
        JsonObject data = JsonParser.parseString(String.join("", run("mob.json", "VanillaMobDataExporter", new String[] {dir().resolve("mob.json").toString(), game.toString()}))).getAsJsonObject();
        assertEquals(Block.BLOCK_STATE_REGISTRY.size(), data.getAsJsonArray("states").size());
        // The states array is indexed by block state id, so AIR and FIRE select their own entries.
        assertEquals("[\"OPEN\",133,0.0]", data.getAsJsonArray("states").get(AIR).toString());
        assertEquals("[\"DAMAGE_FIRE\",5,0.0]", data.getAsJsonArray("states").get(FIRE).toString());
        JsonObject placements = data.getAsJsonObject("placements");
        assertEquals("{\"placement\":\"on_ground\",\"heightmap\":\"motion_blocking_no_leaves\"}", placements.get("minecraft:zombie").toString());
        assertEquals("in_water in_lava", placements.getAsJsonObject("minecraft:squid").get("placement").getAsString() + " "
            + placements.getAsJsonObject("minecraft:strider").get("placement").getAsString());
        assertTrue(data.getAsJsonObject("animations").getAsJsonObject("BatAnimation.BAT_FLYING").toString().contains("\"target\":\"rotation\""));
    }
}
