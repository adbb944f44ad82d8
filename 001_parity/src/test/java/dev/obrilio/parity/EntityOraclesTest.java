/*
 * Runs the entity types, attribute, player health, damage source, movement and block landing
 * oracle tasks through Worker, and checks what they write into a temporary folder. Each test first
 * writes its input files with write. It then calls run or json, which start one job, require an
 * empty result string and read the named output file back. Replay tests check long text traces
 * with startsWith, has and endsWith, so only the head, chosen middle fragments and the tail are
 * pinned. Numbers travel as hexadecimal strings, so every comparison is exact text.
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

import net.minecraft.SharedConstants;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The entity, attribute, health, damage, movement and landing oracles, each run through PrepareWorker. */
public class EntityOraclesTest {
    /**
     * Each test gets a fresh empty folder, so inputs.txt, tags.json, types.json and the log
     * written by one test are never seen by another.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    static {
        // Runs once before any test: version detection, then bootstrap of the registries that this
        // class reads directly, such as Block.BLOCK_STATE_REGISTRY and the Blocks constants.
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
    }

    private Path dir() {
        return folder.getRoot().toPath();
    }

    /** Writes the lines with ' as " and ` as an escaped quote inside a JSON string. */
    private void write(String name, String... lines) throws Exception {
        // Each argument becomes one line, with every ' turned into a quote and every ` into a
        // backslash and quote. For example {'a':'{`b`:1}'} is written as {"a":"{\"b\":1}"}, which
        // lets tests nest JSON text inside a JSON string without Java escapes.
        Files.write(dir().resolve(name), List.of(lines).stream().map(l -> l.replace("'", "\"").replace("`", "\\\"")).toList());
    }

    /** Runs one job and returns the lines of the file it wrote. */
    private List<String> run(String out, String task, String... arguments) throws Exception {
        // Worker.run gives one result string per job, and a single empty string means the job
        // ended without an exception. PrepareWorkerTest shows that a failing job yields its
        // exception class name instead. Only after this check is the output file, resolved inside
        // the folder, read back.
        assertEquals(List.of(""), Worker.run(Worker.job(dir().resolve("log"), task, arguments)).results);
        return Files.readAllLines(dir().resolve(out));
    }

    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out, out.contains(part));
    }

    private JsonObject json(String out, String task, String... arguments) throws Exception {
        // Only the first line is parsed, which suits exports that write their whole JSON object on
        // one line.
        return JsonParser.parseString(run(out, task, arguments).get(0)).getAsJsonObject();
    }

    private static String op(String mode, int attribute, String extra) {
        // Builds one attribute op with id 'a', amount '3ff0000000000000' and operation 0. The
        // extra text is appended after these keys, so a key repeated in it, such as ,'id':'b',
        // appears twice in the object text.
        return "{'mode':'" + mode + "','attribute':" + attribute + ",'id':'a','amount':'3ff0000000000000','operation':0" + extra + "}";
    }

    @Test public void entityTypesListSizesAndBaseAttributes() throws Exception {
        // The export is a map keyed by entity id, and max_health under attributes is compared as a
        // double with zero tolerance.
        JsonObject player = json("types.json", "VanillaEntityTypesExporter", dir().resolve("types.json").toString()).getAsJsonObject("minecraft:player");
        assertEquals("misc", player.get("category").getAsString());
        assertEquals(10.0, player.getAsJsonObject("attributes").get("minecraft:max_health").getAsDouble(), 0.0);
    }

    @Test public void attributeExportListsRangesAndSuppliers() throws Exception {
        JsonObject catalog = json("catalog.json", "VanillaEntityAttributeOracle", "export", dir().toString());
        // The first attribute must be max_health, with default, min and max as 16-digit hex
        // strings. Each entity maps attribute ids to its own base value, here zombie
        // attack_damage.
        assertEquals("{\"id\":\"minecraft:max_health\",\"default\":\"4024000000000000\",\"syncable\":true,\"min\":\"3ff0000000000000\",\"max\":\"4059000000000000\"}",
            catalog.getAsJsonArray("attributes").get(0).toString());
        assertEquals("4014000000000000", catalog.getAsJsonObject("entities").getAsJsonObject("minecraft:zombie").get("minecraft:attack_damage").getAsString());
    }

    @Test public void attributeReplayAnswersEveryMode() throws Exception {
        // These ops run in order against one attribute instance, so each answer depends on the
        // earlier ones. The second add of id 'a' is expected to answer error duplicate, and
        // update, permanent and remove act on the modifiers the adds left. Only has uses attribute
        // 1.
        String[] player = {op("value", 0, ""), op("base", 0, ""), op("has", 1, ""), op("modifier", 0, ""), op("has_modifier", 0, ""),
            op("ensure", 0, ""), op("add", 0, ""), op("add", 0, ""), op("modifier", 0, ""), op("modifier", 0, ",'id':'b'"),
            op("update", 0, ",'amount':'4000000000000000','operation':1"), op("value", 0, ""), op("permanent", 0, ",'id':'b','operation':2"),
            op("remove", 0, ""), op("ack_update", 0, ""), op("ack_sync", 0, ""), op("set", 0, ",'base':'4034000000000000'"), op("reset", 0, ""), op("clear", 0, "")};
        // The expected tail shows value and modifier on attribute 1 answering error attribute, set
        // answering absent, reset answering reset false and ensure on 3 answering ensure false.
        String[] zombie = {op("value", 1, ""), op("modifier", 1, ""), op("set", 1, ",'base':'0'"), op("reset", 1, ""), op("ensure", 3, "")};
        write("inputs.txt", "{'entity':'minecraft:player','ops':[" + String.join(",", player) + "]}",
            "{'entity':'minecraft:zombie','ops':[" + String.join(",", zombie) + "]}");
        // Run after an export in the same worker: the attribute list must not grow.
        assertEquals(List.of("", ""), Worker.run(Worker.job(dir().resolve("log"), "VanillaEntityAttributeOracle", "export", dir().toString()),
            Worker.job(dir().resolve("log"), "VanillaEntityAttributeOracle", "run", dir().toString())).results);
        String out = String.join("\n", Files.readAllLines(dir().resolve("run.txt"))), s = "state 0 4024000000000000 true ";
        // Each op replies with an answer line, then ok, then end. A failed op prints only an error
        // line and end, as modifier does here before any add.
        assertTrue(out, out.startsWith("value 4024000000000000\nok\nend\nbase 4024000000000000\nok\nend\nhas true\nok\nend\nerror modifier\nend\n"
            + "has_modifier false\nok\nend\nensure true\nok\n" + s + "0000000000000000 false false 0 0\nend\nok\n" + s + "0000000000000000 true true 1 0\nend\n"
            + "error duplicate\n"));
        // Fragments matched anywhere: the modifier read, the instance_modifier error for id 'b',
        // the value after update, the removal, and the state lines around set and reset.
        has(out, "end\nmodifier 3ff0000000000000\nok\n", "end\nerror instance_modifier\n", "value 403e000000000000\nok\n", "removed true\nok\n",
            "ok\n" + s + "403e000000000000 false false 1 1\nend\nok\nstate 0 4034000000000000 true 403e000000000000 true true 1 1\nend\nreset true\n");
        // The player's clear state is followed by the five zombie answers in op order.
        assertTrue(out, out.endsWith(s + "403e000000000000 true true 0 0\nend\n"
            + "error attribute\nend\nerror attribute\nend\nabsent\nok\nend\nreset false\nok\nend\nensure false\nok\nend"));
    }

    @Test public void healthExportWritesAccessorIds() throws Exception {
        // The export writes both accessor ids on one line of ids.json and also leaves a
        // catalog.json in the folder.
        assertEquals("{\"health\":0,\"absorption\":1}", run("ids.json", "VanillaPlayerHealthOracle", "export", dir().toString()).get(0));
        assertTrue(Files.exists(dir().resolve("catalog.json")));
    }

    private static String health(String mode, int attribute, String value, int fail, String extra) {
        // pack_callback is true only in set mode, and fail -1 is used where no failure is wanted.
        // For example health("set", 0, "41000000", 0, "") asks for a failure, and its expected
        // trace ends with result error.
        return "{'mode':'" + mode + "','attribute':" + attribute + ",'value':'" + value + "','fail':" + fail + ",'pack_callback':"
            + mode.equals("set") + extra + "}";
    }

    @Test public void healthReplayLogsSyncedDataCallbacks() throws Exception {
        // Two records: a live player taking the whole op list, then a dead one that only heals.
        write("inputs.txt", "{'health':'41200000','absorption':'00000000','dead':false,'ops':[" + String.join(",",
            health("set", 0, "40a00000", -1, ""), health("hurt", 0, "0", -1, ""), health("heal", 0, "40200000", -1, ""),
            health("base", 1, "0", -1, ",'amount':'4020000000000000'"), health("absorption", 0, "40800000", -1, ""),
            health("get-absorption", 0, "0", -1, ""), health("pack", 0, "0", -1, ""), health("defaults", 0, "0", -1, ""),
            health("assign", 0, "0", -1, ",'values':[{'field':0,'value':'3f800000'},{'field':1,'value':'40000000'}]"),
            health("add", 0, "0", -1, ",'id':'m','amount':'bff0000000000000','operation':2"), health("remove", 0, "0", -1, ",'id':'m'"),
            health("reset", 0, "0", -1, ""), health("set", 0, "41000000", 0, ""), health("dead", 0, "0", -1, "")) + "]}",
            "{'health':'41200000','absorption':'00000000','dead':true,'ops':[" + health("heal", 0, "3f800000", -1, "") + "]}");
        String out = String.join("\n", run("run.txt", "VanillaPlayerHealthOracle", "run", dir().toString()));
        // The first set is expected to log its synced-data update, then callback-pack none, then
        // its result and a state line.
        assertTrue(out, out.startsWith("updated 0 40a00000 false\ncallback-pack none\nresult ok\nstate 40a00000 00000000 true true false false true 1\nbool true\n"));
        has(out, "updated 1 40800000 true\nresult ok\nstate 40f00000 40800000 true true true false false 1\nfloat 40800000\n",
            "packed 0:40f00000,1:40800000\nresult ok\nstate 40f00000 40800000 false false false false false 0\ndefaults 0:4",
            "updated 0 3f800000 false\nupdated 1 40000000 false\nassigned 0:3f800000,1:40000000\nresult ok\n",
            "updated 0 41000000 false\nresult error\nstate 41000000 40000000 false false false false false 1\nbool false\n");
        assertTrue(out, out.endsWith("result ok\nstate 41200000 00000000 false false false true true 0"));
    }

    private void damageData() throws Exception {
        // Types and tags map ids to JSON text. The mob type leaves out death_message_type.
        write("types.json", "{'minecraft:fall':'{`message_id`:`fall`,`exhaustion`:0.0,`scaling`:`never`,`death_message_type`:`fall_variants`}',"
            + "'minecraft:mob':'{`message_id`:`mob`,`exhaustion`:0.1,`scaling`:`when_caused_by_living_non_player`,`effects`:`burning`}'}");
        write("tags.json", "{'minecraft:is_fall':'{`values`:[`minecraft:fall`]}'}");
    }

    @Test public void damageExportDecodesTypes() throws Exception {
        damageData();
        // The export fills mob's absent death_message_type with default and writes its decimal
        // exhaustion as an 8-digit hex string.
        assertEquals("{\"id\":\"minecraft:mob\",\"message_id\":\"mob\",\"exhaustion\":\"3dcccccd\",\"scaling\":\"when_caused_by_living_non_player\",\"effects\":\"burning\",\"death_message_type\":\"default\"}",
            json("catalog.json", "VanillaDamageSourceOracle", "export", dir().toString()).getAsJsonArray("types").get(1).toString());
    }

    private static String source(String type, int direct, int causing, int constructor, boolean virtual, int fail, int mutate) {
        String p = "['0','0','0'],['0','0','0'],['4000000000000000','0','0'],['0','0','0'],['0','0','0']]";
        // Each source gives its type, slot numbers for the direct and causing entity, a
        // constructor kind, a virtual flag, a query index to fail at and one to mutate at. It also
        // carries the world answers before and after that mutation. check_type is always
        // minecraft:mob.
        return "{'type':'minecraft:" + type + "','check_type':'minecraft:mob','position':['3ff8000000000000','0','0'],'direct':" + direct + ",'causing':" + causing
            + ",'constructor':" + constructor + ",'virtual':" + virtual + ",'fail':" + fail + ",'mutate_at':" + mutate
            + ",'initial':{'virtual_entity':2,'weapons':[false,true,false,true,false],'positions':[" + p + ",'creative':[false,false,false,true,false]}"
            + ",'after':{'virtual_entity':3,'weapons':[false,false,true,false,true],'positions':[" + p + ",'creative':[false,false,false,false,true]}}";
    }

    @Test public void damageReplayTracesQueries() throws Exception {
        damageData();
        // Five cases: one with equal direct and causing slots, one that mutates at query 0, one
        // that fails at query 2, and two with slot 0 for both, the last being a fall source.
        write("inputs.txt", source("mob", 2, 2, 0, false, -1, -1), source("mob", 1, 3, 0, true, -1, 0), source("mob", 3, 0, 1, false, 2, -1),
            source("mob", 0, 0, 2, false, -1, -1), source("fall", 0, 0, 3, false, -1, -1));
        String out = String.join("\n", run("run.txt", "VanillaDamageSourceOracle", "run", dir().toString()));
        // Every type's definition and tag membership comes first. Then come each source's queries,
        // each ending with result and a query count.
        assertTrue(out, out.startsWith("definition minecraft:fall fall 00000000 never hurt fall_variants\ntag minecraft:is_fall true\n"
            + "definition minecraft:mob mob 3dcccccd when_caused_by_living_non_player burning default\ntag minecraft:is_fall false\n"
            + "direct true 2 2\nentity\nscales true\nweapon 2\nweapon-result false\nentity\ncreative false\nposition 2\n"
            + "position-result 4000000000000000 0000000000000000 0000000000000000\nraw none\ntype true\nresult ok\nqueries 4 false\n"
            + "direct false 1 3\nentity\nscales false\nweapon 1\nweapon-result false\nentity\nabilities 3\ncreative false\n"));
        has(out, "direct true 3 3\nentity\nscales false\nweapon 3\nweapon-result true\nentity\nresult error\nqueries 3 false\n",
            "raw 3ff8000000000000 0000000000000000 0000000000000000\ntype true\nresult ok\nqueries 2 false\n");
        // The fall source is checked against minecraft:mob, which is why it ends with type false
        // where the mob sources print type true.
        assertTrue(out, out.endsWith("direct true 0 0\nscales false\nweapon-result false\nentity\ncreative false\nposition-result none\nraw none\n"
            + "type false\nresult ok\nqueries 1 false"));
    }

    private void blockTags() throws Exception {
        write("tags.json", "{'minecraft:fences':'{`values`:[`minecraft:oak_fence`]}','minecraft:walls':'{`values`:[]}',"
            + "'minecraft:suppresses_bounce':'{`values`:[`minecraft:slime_block`]}'}");
    }

    @Test public void movementExportWritesRegistryAndProperties() throws Exception {
        blockTags();
        JsonObject info = json("registry-info.json", "VanillaMovementRegistryOracle", "export", dir().toString());
        // The exported state count must equal the registry bootstrapped in this JVM, so state
        // numbers computed in the test match the export's.
        assertEquals(Block.BLOCK_STATE_REGISTRY.size(), info.get("states").getAsInt());
        assertEquals(id(Blocks.HONEY_BLOCK), info.getAsJsonObject("defaults").get("minecraft:honey_block").getAsInt());
        assertTrue(Files.size(dir().resolve("block-registry.nbt")) > 0 && Files.size(dir().resolve("movement-properties.nbt")) > 0);
    }

    private static String move(int tags, String support, int mode, int fail, int... states) {
        // Arrays.toString gives the JSON array form of the states, for example [3, 7]. A support
        // of null marks a case without one.
        return "{'tags':" + tags + ",'cached':[0,63,0],'support':" + support + ",'position':['0','404fc00000000000','0'],'mode':" + mode
            + ",'offset':'3e800000','fail':" + fail + ",'states':" + java.util.Arrays.toString(states) + "}";
    }

    @Test public void movementReplayFollowsTagsAndSupport() throws Exception {
        blockTags();
        int fence = id(Blocks.OAK_FENCE), honey = id(Blocks.HONEY_BLOCK), air = id(Blocks.AIR);
        // Eight cases: fence with tags 0 and 1, stone with tags 2 in mode 1, fence in modes 2 and
        // 3, air then honey in mode 4, water in mode 5, and air then honey in mode 5 with fail 1,
        // the only one expected to print error.
        write("inputs.txt", move(0, "[0,62,0]", 0, -1, fence), move(1, "[0,62,0]", 0, -1, fence), move(2, "[0,62,0]", 1, -1, id(Blocks.STONE)),
            move(0, "[0,62,0]", 2, -1, fence), move(0, "null", 3, -1, fence), move(0, "null", 4, -1, air, honey), move(0, "null", 5, -1, id(Blocks.WATER)),
            move(0, "null", 5, 1, air, honey));
        List<String> out = run("run.txt", "VanillaMovementRegistryOracle", "run", dir().toString());
        assertTrue(out.contains("properties " + fence + " 3f000000 3f800000 3f800000 00000000 00000000 false true false false false false"));
        assertTrue(out.contains("properties " + id(Blocks.SLIME_BLOCK) + " 3f400000 3f800000 3f800000 3f800000 00000000 false false false true false false"));
        // The last 24 lines are the traces in case order, compared exactly. Modes 2 and 3 make no
        // state query, mode 4 reads two states before printing factor, and the failing case stops
        // with error after two.
        assertEquals(List.of("state 0 62 0", "position 0 62 0", "queries 1", "state 0 62 0", "position 0 63 0", "queries 1",
            "state 0 62 0", "position 0 62 0", "queries 1", "position 0 62 0", "queries 0", "position 0 62 0", "queries 0",
            "state 0 63 0", "state 0 62 0", "factor 3e800000", "queries 2", "state 0 63 0", "factor 3f800000", "queries 1",
            "state 0 63 0", "state 0 62 0", "error", "queries 2"), out.subList(out.size() - 24, out.size()));
    }

    @Test public void landingExportNamesEachBlocksLanding() throws Exception {
        blockTags();
        JsonObject definitions = json("landing-definitions.json", "VanillaBlockLandingOracle", "export", dir().toString());
        // Farmland names its fall handler and the block it becomes, honey adds sound volume and
        // pitch as hex, and a bouncing block has only fall and bounce.
        assertEquals("{\"fall\":\"FarmlandBlock\",\"bounce\":false,\"base\":\"minecraft:dirt\"}", definitions.get("minecraft:farmland").toString());
        assertEquals("{\"fall\":\"HoneyBlock\",\"bounce\":false,\"volume\":\"3f800000\",\"pitch\":\"3f800000\"}", definitions.get("minecraft:honey_block").toString());
        assertEquals("{\"fall\":\"Block\",\"bounce\":true}", definitions.get("minecraft:shelf_mushroom").toString());
        assertTrue(Files.exists(dir().resolve("landing-states.json")));
    }

    private static String land(Block block, int kind, boolean server, String extra) {
        return land(id(block), kind, server, extra);
    }

    private static String land(int state, int kind, boolean server, String extra) {
        // Every case shares fixed random answers, entity size, position [0,64,0] and fall
        // distance. The extra text follows these keys, so overrides such as ,'fail':2 repeat a
        // key.
        return "{'state':" + state + ",'kind':" + kind + ",'server':" + server + ",'random_float':'3e800000','random_int':0,'client':false,"
            + "'width':'3f800000','height':'3fc00000','entities':[],'position':[0,64,0],'bounce':false,'distance':'4020000000000000',"
            + "'fail':-1,'damage':true,'write':true,'suppress':false,'mutate':false,'griefing':true,'protected':false" + extra + "}";
    }

    @Test public void landingReplayTracesFallAndBounce() throws Exception {
        // egg + 1 is the state number just after the egg's default, giving a second egg state.
        int dirt = id(Blocks.DIRT), egg = id(Blocks.TURTLE_EGG);
        // fall is the expected trace of an ordinary fall up to its state line, and each use
        // appends the state number.
        String box = "'3ff0000000000000','4050800000000000','3ff0000000000000']", fall = "entity-sources\nfall-source\ndamage 4020000000000000 3f800000 fall\nok\nstate ";
        // Thirteen cases covering kinds 0 to 7. The farmland cases add two entities on the block,
        // turn mob griefing off, or fail at query 2.
        write("inputs.txt", land(Blocks.STONE, 0, false, ""), land(Blocks.HAY_BLOCK, 1, true, ""), land(Blocks.HONEY_BLOCK, 2, true, ""),
            land(Blocks.SLIME_BLOCK, 6, true, ""), land(Blocks.POWDER_SNOW, 4, true, ""), land(Blocks.POINTED_DRIPSTONE, 5, true, ""),
            land(Blocks.FARMLAND, 2, true, ",'mutate':true,'entities':[['0','4050200000000000','0'," + box + ",['0','4050380000000000','0'," + box + "]"),
            land(Blocks.FARMLAND, 3, true, ",'griefing':false"), land(Blocks.FARMLAND, 3, false, ",'fail':2"), land(egg + 1, 3, true, ""),
            land(egg, 2, false, ""), land(egg, 4, true, ""), land(Blocks.SHELF_MUSHROOM, 7, false, ",'bounce':true"));
        String out = String.join("\n", run("run.txt", "VanillaBlockLandingOracle", "run", dir().toString()));
        assertTrue(out, out.startsWith(fall + id(Blocks.STONE) + "\nqueries 3\nentity-sources\nfall-source\ndamage 4020000000000000 3f000000 fall\nok\n"));
        // The farmland conversion shows a protection check, entity boxes, a teleport, setting dirt
        // with flag 3, a change event, the fall and each entity's final box.
        has(out, "entity-sound honey-slide 3f800000 3f800000\nclient\nbroadcast 1\nlevel-sources\nfall-source\n"
            + "damage 4020000000000000 3f000000 fall\nentity-sound honey-fall 3e800000 3f000000\nok\n",
            "suppress\nentity-sources\nfall-source\ndamage 4020000000000000 00000000 fall\nok\n", "fall-sounds\nentity-sound big 3f800000 3f800000\nok\n",
            "stalagmite-source\ndamage 4024000000000000 40000000 stalagmite\n",
            "client\nrandom\nfloat\nserver\nprotection 0 64 0\nentities 0000000000000000 4050000000000000 0000000000000000 3ff0000000000000 4050400000000000 "
            + "3ff0000000000000\nteleport 0 0000000000000000 3fe0000000000000 0000000000000000\nset 0 64 0 " + dirt + " 3\nevent change 0 64 0 " + dirt
            + " true\n" + fall + dirt + "\nfinal 0 0000000000000000 4050400000000000 0000000000000000 3ff0000000000000 4050a00000000000 3ff0000000000000\n"
            + "final 1 0000000000000000 4050400000000000 0000000000000000 3ff0000000000000 4050880000000000 3ff0000000000000\nqueries 12\n",
            "client\nrandom\nfloat\nrules\nmob-griefing\nentity-sources\n", "client\nrandom\nfloat\nerror\nstate " + id(Blocks.FARMLAND) + "\nqueries 3\n",
            "client\nrules\nmob-griefing\nrandom\nint 4\nrandom\nfloat\nblock-sound 0 64 0 egg-break 3f800000 3f600000\nset 0 64 0 " + egg
            + " 2\nevent destroy 0 64 0 " + (egg + 1) + " true\nlevel-event 2 0 64 0 " + (egg + 1) + "\n",
            "destroy 0 64 0 false\n" + fall + id(Blocks.AIR) + "\n", "client\n" + fall + egg + "\nqueries 4\n");
        // The bouncing shelf mushroom, off the server, suppresses the fall, plays its sound and
        // keeps its state.
        assertTrue(out, out.endsWith("suppress\nrandom\nfloat\nblock-sound 0 64 0 mushroom 3f800000 3f600000\nok\nstate " + id(Blocks.SHELF_MUSHROOM) + "\nqueries 4"));
    }
}
