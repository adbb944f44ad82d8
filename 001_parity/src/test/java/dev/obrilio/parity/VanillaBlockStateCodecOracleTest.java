/*
 * Runs the block state codec task in export and java modes and checks the files it writes. Export
 * must give a dense state list whose default ids point back at their own block, plus the list of
 * integer properties. The java mode reads inputs.txt and writes state lines plus one decode line
 * per input, in input order.
 */
package dev.obrilio.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VanillaBlockStateCodecOracleTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void exportListsDenseStatesDefaultsAndIntegers() throws Exception {
        Path out = folder.getRoot().toPath().resolve("states.json");
        Worker run = Worker.run(Worker.job(out.resolveSibling("log"), "VanillaBlockStateCodecOracle", "export", out.toString()));
        assertEquals(List.of(""), run.results);
        JsonObject root = JsonParser.parseString(Files.readString(out)).getAsJsonObject();
        JsonArray states = root.getAsJsonArray("states");
        // Each default id points at a state of its own block, and water's default is its source.
        for (var entry : root.getAsJsonObject("defaults").entrySet()) {
            // Each default id indexes the states array, and the state found there must carry that
            // block's Name.
            assertEquals(entry.getKey(), states.get(entry.getValue().getAsInt()).getAsJsonObject().get("Name").getAsString());
        }
        JsonObject water = states.get(root.getAsJsonObject("defaults").get("minecraft:water").getAsInt()).getAsJsonObject();
        assertEquals("0", water.getAsJsonObject("Properties").get("level").getAsString());
        assertTrue(root.getAsJsonArray("integers").contains(JsonParser.parseString("[\"minecraft:water\",\"level\"]")));
    }

    @Test public void labelWritesStatesAndDecodesLeanFullAndMalformedInputs() throws Exception {
        Path dir = folder.getRoot().toPath();
        // Each input is [flag, JSON]. The expected lines show that false accepts a state without
        // Properties as the default, while true rejects it. A level of 16 and an unknown block
        // also fail.
        Files.write(dir.resolve("inputs.txt"), List.of(
            "[false, \"{\\\"Name\\\":\\\"minecraft:water\\\",\\\"Properties\\\":{\\\"level\\\":\\\"3\\\"}}\"]",
            "[false, \"{\\\"Name\\\":\\\"minecraft:water\\\"}\"]",
            "[true, \"{\\\"Name\\\":\\\"minecraft:water\\\"}\"]",
            "[true, \"{\\\"Name\\\":\\\"minecraft:water\\\",\\\"Properties\\\":{\\\"level\\\":\\\"16\\\"}}\"]",
            "[false, \"{\\\"Name\\\":\\\"minecraft:no_such_block\\\"}\"]"));
        Worker run = Worker.run(Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "java", dir.toString()));
        assertEquals(List.of(""), run.results);
        Map<String, String> states = new TreeMap<>();
        List<String> decoded = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("java.txt"))) {
            // State lines are keyed by their first field after state, keeping the rest of the line
            // for comparison.
            if (line.startsWith("state ")) states.put(line.split(" ")[1], line.substring(6));
            else decoded.add(line);
        }
        // A decoded state prints the same encodings as its own state line.
        String level3 = decoded.get(0).substring(7);
        // substring(7) drops the decode prefix, leaving the state key and its encodings, which
        // must equal that state's own line.
        assertEquals(states.get(level3.split(" ")[0]), level3);
        assertTrue(level3.contains("{\"Name\":\"minecraft:water\",\"Properties\":{\"level\":\"3\"}}"));
        // A lean input without properties is the default state, whose lean form has none.
        assertTrue(decoded.get(1).matches("decode \\d+ \\{\"Name\":\"minecraft:water\"} \\{.*\"level\":\"0\".*"));
        // The last three inputs each yield decode error, in input order.
        assertEquals(List.of("decode error", "decode error", "decode error"), decoded.subList(2, 5));
    }
}
