/*
 * Checks the entity model, cuboid model, block-state binding and creative tab tasks by running
 * each through Worker with paths in a temporary folder. It calls ParityData directly for item
 * stack text. The lines helper writes one input file, runs a task on it and returns the output, so
 * the cuboid and binding tests get one answer line per input line. The export tests parse the
 * single JSON file that their task writes.
 */
package dev.obrilio.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Entity models, cuboid models, state bindings and creative tabs through PrepareWorker; ParityData directly. */
public class ModelsAndTabsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private Path file(String name) {
        return folder.getRoot().toPath().resolve(name);
    }

    private void run(String task, String... arguments) throws Exception {
        assertEquals(List.of(""), Worker.run(Worker.job(file("log"), task, arguments)).results);
    }

    private List<String> lines(String task, String input) throws Exception {
        // The task's two arguments are the input path, then the output path. Every call reuses the
        // same in and out names.
        Files.writeString(file("in"), input);
        run(task, file("in").toString(), file("out").toString());
        return Files.readAllLines(file("out"));
    }

    @Test public void entityModelsBakeEveryLayerThatFits() throws Exception {
        run("VanillaEntityModelExporter", file("out").toString());
        JsonObject layers = JsonParser.parseString(Files.readString(file("out"))).getAsJsonObject();
        // Only the zombie main layer is baked, and the log must record that giant's main layer was
        // skipped.
        assertEquals(List.of("minecraft:zombie#main"), List.copyOf(layers.keySet()));
        JsonObject head = layers.getAsJsonObject("minecraft:zombie#main").getAsJsonObject("children").getAsJsonObject("head");
        // The head cuboid yields six polygons, its first normal points along negative y, and its
        // ear child is kept.
        assertEquals(6, head.getAsJsonArray("polygons").size());
        assertEquals("[0.0,-1.0,0.0]", head.getAsJsonArray("normals").get(0).toString());
        assertTrue(head.getAsJsonObject("children").has("ear"));
        assertTrue(Files.readString(file("log")).contains("skipped minecraft:giant#main"));
    }

    @Test public void cuboidModelsParseOrFail() throws Exception {
        // Three [name, JSON text] lines: a full model with texture references, rotations and
        // display settings, one whose face lacks a texture, and an empty object.
        List<String> out = lines("VanillaCuboidModelOracle", String.join("\n",
            "[\"a\",\"{\\\"parent\\\":\\\"block/cube\\\",\\\"gui_light\\\":\\\"side\\\",\\\"textures\\\":{\\\"all\\\":\\\"#side\\\",\\\"side\\\":\\\"block/stone\\\"},"
                + "\\\"elements\\\":[{\\\"from\\\":[0,0,0],\\\"to\\\":[16,16,16],\\\"rotation\\\":{\\\"origin\\\":[8,8,8],\\\"axis\\\":\\\"y\\\",\\\"angle\\\":-1},"
                + "\\\"faces\\\":{\\\"up\\\":{\\\"texture\\\":\\\"#all\\\",\\\"rotation\\\":180}}},{\\\"from\\\":[0,0,0],\\\"to\\\":[1,1,1],\\\"rotation\\\":{\\\"origin\\\":[0,0,0],\\\"x\\\":90},"
                + "\\\"shade_direction\\\":\\\"up\\\",\\\"faces\\\":{\\\"down\\\":{\\\"texture\\\":\\\"#all\\\",\\\"uv\\\":[0,0,1,1],\\\"cullface\\\":\\\"down\\\"}}}],\\\"display\\\":{\\\"gui\\\":{}}}\"]",
            "[\"b\",\"{\\\"elements\\\":[{\\\"from\\\":[0,0,0],\\\"to\\\":[1,1,1],\\\"faces\\\":{\\\"up\\\":{}}}]}\"]", "[\"c\",\"{}\"]"));
        String a = out.get(0);
        assertTrue(a, a.contains("\"parent\":\"minecraft:block/cube\"") && a.contains("\"gui\":\"side\"") && a.contains("\"ao\":null"));
        assertTrue(a, a.contains("\"all\":{\"reference\":\"side\"}") && a.contains("\"side\":{\"sprite\":\"minecraft:block/stone\",\"translucent\":false}"));
        // The -1 angle comes back as the integer 3212836864, and the face rotation of 180 comes
        // back as 2.
        assertTrue(a, a.contains("\"value\":{\"angle\":3212836864,\"axis\":\"y\"}") && a.contains("\"rotation\":2,"));
        assertTrue(a, a.contains("\"fixed\":\"inherit\"") && a.contains("\"gui\":{\"rotation\":[0,0,0],\"scale\":[1065353216,1065353216,1065353216]"));
        assertTrue(a, a.contains("\"cull\":\"down\"") && a.contains("\"uv\":[0,0,1065353216,1065353216]") && a.contains("\"value\":[1119092736,0,0]") && a.contains("\"shade\":\"up\""));
        // A model that fails to parse becomes an error line that still carries its name.
        assertEquals("{\"error\":true,\"name\":\"b\"}", out.get(1));
        // An empty object parses, with null for every absent field and an empty texture map.
        assertEquals("{\"model\":{\"ao\":null,\"display\":null,\"elements\":null,\"gui\":null,\"parent\":null,\"textures\":{}},\"name\":\"c\"}", out.get(2));
    }

    @Test public void bindingExportListsSchemasAndStates() throws Exception {
        run("VanillaBlockStateBindingOracle", "export", file("out").toString());
        JsonObject blocks = JsonParser.parseString(Files.readString(file("out"))).getAsJsonObject();
        // An integer property is described by its range, here water's level from 0 to 15.
        assertEquals("{\"level\":{\"integer\":[0,15]}}", blocks.getAsJsonObject("minecraft:water").get("schema").toString());
        // A named property lists its values in order, and each state maps the property to one of
        // them.
        assertEquals("{\"schema\":{\"map\":{\"named\":[\"false\",\"true\"]}},\"states\":[{\"map\":\"false\"},{\"map\":\"true\"}]}",
            blocks.get("minecraft:glow_item_frame").toString());
        assertEquals(16, blocks.getAsJsonObject("minecraft:lava").getAsJsonArray("states").size());
    }

    @Test public void bindingSelectsVariantsAndParts() throws Exception {
        // Three inputs: a variant list for map=true, a multipart with an unconditional part and an
        // OR condition, and a variant on a property stone lacks.
        List<String> out = lines("VanillaBlockStateBindingOracle", String.join("\n",
            "{\"name\":\"v\",\"block\":\"minecraft:item_frame\",\"json\":\"{\\\"variants\\\":{\\\"map=true\\\":[{\\\"model\\\":\\\"a\\\"},{\\\"model\\\":\\\"b\\\"}]}}\"}",
            "{\"name\":\"m\",\"block\":\"minecraft:item_frame\",\"json\":\"{\\\"multipart\\\":[{\\\"apply\\\":{\\\"model\\\":\\\"a\\\"}},"
                + "{\\\"when\\\":{\\\"OR\\\":[{\\\"map\\\":\\\"!false\\\"}]},\\\"apply\\\":{\\\"model\\\":\\\"b\\\"}}]}\"}",
            "{\"name\":\"e\",\"block\":\"minecraft:stone\",\"json\":\"{\\\"variants\\\":{\\\"lit=true\\\":{\\\"model\\\":\\\"a\\\"}}}\"}"));
        // There is one selected entry per state. The variant matches only the second state, the OR
        // part adds part 1 only there, and the unknown property turns the whole input into an
        // error.
        assertEquals(List.of("{\"name\":\"v\",\"selected\":[null,{\"variant\":0}]}",
            "{\"name\":\"m\",\"selected\":[{\"multipart\":[0]},{\"multipart\":[0,1]}]}", "{\"error\":true,\"name\":\"e\"}"), out);
    }

    @Test public void creativeTabsListItemsPermissionsAndSearch() throws Exception {
        run("VanillaCreativeTabsExporter", file("out").toString());
        String tabs = Files.readString(file("out"));
        // The op blocks tab is listed but not visible, and permission-only entries are given by
        // index.
        assertTrue(tabs, tabs.contains("\"id\":\"minecraft:op_blocks\"") && tabs.contains("\"visible\":false"));
        assertTrue(tabs, tabs.contains("\"permissions_only\":[0]") && tabs.contains("\"permissions_only\":[4]"));
        assertTrue(tabs, tabs.contains("components:{\\\"minecraft:painting/variant\\\":\\\"minecraft:tall\\\"}"));
        assertTrue(tabs, tabs.contains("[\"item.minecraft.painting\",\"minecraft:tall\",\"1x2\"]"));
        assertTrue(tabs, tabs.contains("[\"minecraft:leaves\",\"minecraft:decorations\"]"));
    }

    @Test public void parityDataTurnsStacksToTextAndBack() throws Exception {
        ParityData.init();
        ItemStack stack = ParityData.stack("{id:\"minecraft:painting\",count:3,components:{\"minecraft:custom_name\":\"a\\\"b\\\\\",\"minecraft:painting/variant\":\"minecraft:square\"}}");
        assertEquals(3, stack.getCount());
        // canon writes keys sorted and unquoted while keeping the escapes inside string values.
        assertEquals("{components:{minecraft:custom_name:\"a\\\"b\\\\\",minecraft:painting/variant:\"minecraft:square\"},count:3,id:\"minecraft:painting\"}", ParityData.canon(stack));
        assertEquals("-", ParityData.canon(ParityData.stack("-")));
        // Each number type keeps its suffix and each array its prefix, though byte array entries
        // lose the b. Keys come out sorted.
        assertEquals("{a:1b,b:2s,c:3L,d:1.5f,e:2.5d,f:[B;1,2],g:[I;3],h:[L;4],i:[\"x\",5]}",
            ParityData.canon(net.minecraft.nbt.TagParser.parseCompoundFully("{i:[\"x\",5],a:1b,b:2s,c:3L,d:1.5f,e:2.5d,f:[B;1b,2b],g:[I;3],h:[L;4L]}")));
        // A count of 101 and an unknown painting variant both throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ParityData.stack("{id:\"minecraft:painting\",count:101}"));
        assertThrows(IllegalStateException.class, () -> ParityData.stack("{id:\"minecraft:painting\",components:{\"minecraft:painting/variant\":\"minecraft:nope\"}}"));
    }
}
