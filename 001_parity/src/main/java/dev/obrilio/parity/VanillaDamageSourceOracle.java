/*
 * Checks the game's damage-source logic against fixtures. A damage-type registry with its tags is
 * built from `types.json` and `tags.json` in the directory `arguments[1]`. In "export" mode it
 * writes a catalog of the types to `catalog.json`. In any other mode it writes `<mode>.txt`: first
 * each type's definition and tag membership in identifier order, then one trace per line of
 * `inputs.txt`. For each trace, stub entities and a `DamageSource` subclass log every overridden
 * callback they receive. `Data` counts those callbacks and uses the counts to abort the run at one
 * index or switch to a second state at another. The results of a fixed sequence of queries are
 * printed between the logged events.
 */
package dev.obrilio.parity;

import java.util.ArrayList;
import java.util.List;

public final class VanillaDamageSourceOracle {
    /**
     * `unsafe` and `allocate` are filled in by `main` in trace mode and must be set before `make`
     * is called.
     */
    static Object unsafe;
    static java.lang.reflect.Method allocate;
    static final class Stop extends RuntimeException {}

    // Allocates an instance without running any constructor.
    static <T> T make(Class<T> type) throws Exception { return type.cast(allocate.invoke(unsafe, type)); }
    /**
     * Each number is the hex text of a double's raw bits, parsed as unsigned so values with the
     * sign bit set still fit; for example, "3ff0000000000000" gives 1.0.
     */
    static double number(com.google.gson.JsonElement value) {
        return Double.longBitsToDouble(Long.parseUnsignedLong(value.getAsString(), 16));
    }
    static net.minecraft.world.phys.Vec3 position(com.google.gson.JsonElement value) {
        var a = value.getAsJsonArray();
        return new net.minecraft.world.phys.Vec3(number(a.get(0)), number(a.get(1)), number(a.get(2)));
    }
    /**
     * Negative floats print as two's-complement hex, so -1.0f gives "bf800000".
     */
    static String bits(float value) { return String.format("%08x", Float.floatToIntBits(value)); }
    static String vec(net.minecraft.world.phys.Vec3 value) {
        if (value == null) return "none";
        return String.format("%016x %016x %016x", Double.doubleToLongBits(value.x),
            Double.doubleToLongBits(value.y), Double.doubleToLongBits(value.z));
    }

    /**
     * Holds the state shared by one fixture's source and entities: the fixture JSON, the output
     * writer, a callback counter, a state switch, and the entity table indexed by fixture ids.
     */
    static final class Data {
        com.google.gson.JsonObject fixture; java.io.PrintWriter out; int calls;
        boolean changed; net.minecraft.world.entity.Entity[] entities;
        com.google.gson.JsonObject state() {
            return fixture.getAsJsonObject(changed ? "after" : "initial");
        }
        void event(String label) {
            out.println(label);
            // Indexes are zero-based and counted before the checks. `fail` is checked before
            // `mutate_at`, so when both name the same index, Stop is thrown and the state never
            // switches. When a switch happens, the callback that caused it already reads the
            // "after" state: with `mutate_at` 0, the very first query sees "after". Both keys must
            // be present in the fixture; an index never reached disables the check.
            int current = calls++;
            if (current == fixture.get("fail").getAsInt()) throw new Stop();
            if (current == fixture.get("mutate_at").getAsInt()) changed = true;
        }
        /**
         * Finds an entity by identity. Slot 0 holds null, so a null entity maps to 0; an entity
         * that is not in the table throws.
         */
        int id(net.minecraft.world.entity.Entity value) {
            for (int i = 0; i < entities.length; i++) if (entities[i] == value) return i;
            throw new AssertionError();
        }
    }

    /**
     * Logs each `getEntity` call. When the fixture sets "virtual", the result comes from the
     * current state's `virtual_entity` index instead of the entity given to the constructor.
     * `stored` goes around this override and returns what the constructor recorded, without
     * logging.
     */
    static final class Source extends net.minecraft.world.damagesource.DamageSource {
        Data data;
        Source(net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType> type,
                net.minecraft.world.entity.Entity direct,
                net.minecraft.world.entity.Entity source) { super(type, direct, source); }
        Source(net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType> type,
                net.minecraft.world.entity.Entity direct) { super(type, direct); }
        Source(net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType> type,
                net.minecraft.world.phys.Vec3 position) { super(type, position); }
        Source(net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType> type) { super(type); }
        @Override public net.minecraft.world.entity.Entity getEntity() {
            data.event("entity");
            return data.fixture.get("virtual").getAsBoolean()
                ? data.entities[data.state().get("virtual_entity").getAsInt()]
                : super.getEntity();
        }
        net.minecraft.world.entity.Entity stored() { return super.getEntity(); }
    }

    /**
     * `Other`, `Living` and `Human` answer identically: each logs the call with its id, then reads
     * entry `id` of the current state's arrays. A true weapon entry gives an empty stack and false
     * gives null. The arrays therefore need at least `id + 1` entries.
     */
    static final class Other extends net.minecraft.world.entity.Marker {
        Data data; int id;
        Other() { super(null, null); }
        @Override public net.minecraft.world.item.ItemStack getWeaponItem() {
            data.event("weapon " + id);
            return data.state().getAsJsonArray("weapons").get(id).getAsBoolean()
                ? net.minecraft.world.item.ItemStack.EMPTY : null;
        }
        @Override public net.minecraft.world.phys.Vec3 position() {
            data.event("position " + id);
            return VanillaDamageSourceOracle.position(data.state().getAsJsonArray("positions").get(id));
        }
    }

    static final class Living extends net.minecraft.world.entity.decoration.ArmorStand {
        Data data; int id;
        Living() { super(null, null); }
        @Override public net.minecraft.world.item.ItemStack getWeaponItem() {
            data.event("weapon " + id);
            return data.state().getAsJsonArray("weapons").get(id).getAsBoolean()
                ? net.minecraft.world.item.ItemStack.EMPTY : null;
        }
        @Override public net.minecraft.world.phys.Vec3 position() {
            data.event("position " + id);
            return VanillaDamageSourceOracle.position(data.state().getAsJsonArray("positions").get(id));
        }
    }

    static final class Human extends net.minecraft.world.entity.player.Player {
        Data data; int id;
        Human() { super(null, null); }
        @Override public net.minecraft.world.item.ItemStack getWeaponItem() {
            data.event("weapon " + id);
            return data.state().getAsJsonArray("weapons").get(id).getAsBoolean()
                ? net.minecraft.world.item.ItemStack.EMPTY : null;
        }
        @Override public net.minecraft.world.phys.Vec3 position() {
            data.event("position " + id);
            return VanillaDamageSourceOracle.position(data.state().getAsJsonArray("positions").get(id));
        }
        /**
         * The game mode is fixed and is not logged as an event, so it never moves the call
         * counter.
         */
        @Override public net.minecraft.world.level.GameType gameMode() {
            return net.minecraft.world.level.GameType.SURVIVAL;
        }
        @Override public net.minecraft.world.entity.player.Abilities getAbilities() {
            data.event("abilities " + id);
            // Each call builds a new `Abilities` whose creative-build flag comes from the state's
            // "creative" array.
            var abilities = new net.minecraft.world.entity.player.Abilities();
            abilities.instabuild = data.state().getAsJsonArray("creative").get(id).getAsBoolean();
            return abilities;
        }
    }

    /**
     * Each entry in `types.json` maps an identifier to JSON text, which is decoded with
     * `DIRECT_CODEC`; a decode failure throws. Tags are bound to empty before the registry is
     * frozen. They are then rebuilt from `tags.json`, with every entry labelled as coming from
     * "vanilla" and resolved to holders through this registry. The check on the built tag count
     * throws when the loader returns a different number of tags from the number read, before the
     * tags are applied.
     */
    static net.minecraft.core.MappedRegistry<net.minecraft.world.damagesource.DamageType> registry(
            java.nio.file.Path data) throws Exception {
        var registry = new net.minecraft.core.MappedRegistry<net.minecraft.world.damagesource.DamageType>(
            net.minecraft.core.registries.Registries.DAMAGE_TYPE,
            com.mojang.serialization.Lifecycle.stable());
        var types = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(data.resolve("types.json")))
            .getAsJsonObject();
        for (var entry : types.entrySet()) {
            net.minecraft.resources.Identifier id = net.minecraft.resources.Identifier.parse(entry.getKey());
            var decoded = net.minecraft.world.damagesource.DamageType.DIRECT_CODEC.parse(
                com.mojang.serialization.JsonOps.INSTANCE,
                com.google.gson.JsonParser.parseString(entry.getValue().getAsString())).getOrThrow();
            registry.register(net.minecraft.resources.ResourceKey.create(
                net.minecraft.core.registries.Registries.DAMAGE_TYPE, id), decoded,
                net.minecraft.core.RegistrationInfo.BUILT_IN);
        }
        registry.bindAllTagsToEmpty();
        registry.freeze();
        var loader = new net.minecraft.tags.TagLoader<net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType>>(
            (id, required) -> registry.get(id).map(reference -> reference), "tags/damage_type");
        var sources = new java.util.HashMap<net.minecraft.resources.Identifier, List<net.minecraft.tags.TagLoader.EntryWithSource>>();
        var rawTags = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(data.resolve("tags.json")))
            .getAsJsonObject();
        for (var entry : rawTags.entrySet()) {
            var tag = net.minecraft.tags.TagFile.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE,
                com.google.gson.JsonParser.parseString(entry.getValue().getAsString())).getOrThrow();
            var loaded = new ArrayList<net.minecraft.tags.TagLoader.EntryWithSource>();
            for (var value : tag.entries()) loaded.add(
                new net.minecraft.tags.TagLoader.EntryWithSource(value, "vanilla"));
            sources.put(net.minecraft.resources.Identifier.parse(entry.getKey()), loaded);
        }
        var built = new java.util.HashMap<net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType>,
            List<net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType>>>();
        loader.build(sources).forEach((id, values) -> built.put(net.minecraft.tags.TagKey.create(
            net.minecraft.core.registries.Registries.DAMAGE_TYPE, id), List.copyOf(values)));
        if (built.size() != sources.size()) throw new AssertionError("missing tags");
        registry.prepareTagReload(new net.minecraft.tags.TagLoader.LoadResult<>(
            net.minecraft.core.registries.Registries.DAMAGE_TYPE, built)).apply();
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] arguments) throws Exception {
        net.minecraft.SharedConstants.tryDetectVersion(); net.minecraft.server.Bootstrap.bootStrap();
        java.nio.file.Path directory = java.nio.file.Path.of(arguments[1]);
        var registry = registry(directory);
        // Identifiers are sorted by their string form, which fixes the order of the catalog and of
        // the definition lines.
        var types = new java.util.TreeSet<net.minecraft.resources.Identifier>(java.util.Comparator.comparing(
            net.minecraft.resources.Identifier::toString));
        types.addAll(registry.keySet());
        var tags = new java.util.TreeSet<String>();
        tags.addAll(com.google.gson.JsonParser.parseString(
            java.nio.file.Files.readString(directory.resolve("tags.json"))).getAsJsonObject().keySet());
        if (arguments[0].equals("export")) {
            var root = new com.google.gson.JsonObject();
            root.addProperty("data_version", net.minecraft.SharedConstants.getCurrentVersion().dataVersion().version());
            var entries = new com.google.gson.JsonArray();
            for (var id : types) {
                var type = registry.getValue(id); var value = new com.google.gson.JsonObject();
                value.addProperty("id", id.toString()); value.addProperty("message_id", type.msgId());
                value.addProperty("exhaustion", bits(type.exhaustion()));
                value.addProperty("scaling", type.scaling().getSerializedName());
                value.addProperty("effects", type.effects().getSerializedName());
                value.addProperty("death_message_type", type.deathMessageType().getSerializedName());
                entries.add(value);
            }
            root.add("types", entries);
            java.nio.file.Files.writeString(directory.resolve("catalog.json"), root.toString()); return;
        }
        // `allocateInstance` creates the stub entities without running their constructors, so the
        // null level and type passed to `super` are never used by this code.
        var unsafeType = Class.forName("sun.misc.Unsafe");
        var field = unsafeType.getDeclaredField("theUnsafe"); field.setAccessible(true);
        unsafe = field.get(null); allocate = unsafeType.getMethod("allocateInstance", Class.class);
        try (var out = new java.io.PrintWriter(java.nio.file.Files.newBufferedWriter(
                directory.resolve(arguments[0] + ".txt")));
             var inputs = java.nio.file.Files.lines(directory.resolve("inputs.txt"))) {
            for (var id : types) {
                @SuppressWarnings("OptionalGetWithoutIsPresent")
                var holder = (net.minecraft.core.Holder.Reference<net.minecraft.world.damagesource.DamageType>) registry.get(id).orElseThrow();
                // The plain `DamageSource` probe has no overrides, so the definition and tag lines
                // log no events.
                var probe = new net.minecraft.world.damagesource.DamageSource(holder);
                var type = probe.type();
                out.println("definition " + id + " " + probe.getMsgId() + " " + bits(probe.getFoodExhaustion()) +
                    " " + type.scaling().getSerializedName() + " " + type.effects().getSerializedName() +
                    " " + type.deathMessageType().getSerializedName());
                for (String tag : tags) out.println("tag " + tag + " " + probe.is(
                    net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE,
                    net.minecraft.resources.Identifier.parse(tag))));
            }
            for (String line : (Iterable<String>) inputs::iterator) {
                // Each input line gets a fresh `Data`, so counters and the state switch reset per
                // fixture.
                var data = new Data(); data.fixture = com.google.gson.JsonParser.parseString(line).getAsJsonObject();
                data.out = out;
                var entityOne = make(Other.class); entityOne.data = data; entityOne.id = 1;
                var entityTwo = make(Living.class); entityTwo.data = data; entityTwo.id = 2;
                var entityThree = make(Human.class); entityThree.data = data; entityThree.id = 3;
                var entityFour = make(Human.class); entityFour.data = data; entityFour.id = 4;
                // Fixture indexes 1 to 4 pick an entity, and 0 stands for no entity. The two
                // `Human` entries let a fixture use distinct players.
                data.entities = new net.minecraft.world.entity.Entity[] {
                    null, entityOne, entityTwo, entityThree, entityFour
                };
                var fixture = data.fixture;
                @SuppressWarnings("OptionalGetWithoutIsPresent")
                var type = (net.minecraft.core.Holder.Reference<net.minecraft.world.damagesource.DamageType>) registry
                    .get(net.minecraft.resources.Identifier.parse(fixture.get("type").getAsString())).orElseThrow();
                var direct = fixture.get("direct").getAsInt();
                var responsible = fixture.get("causing").getAsInt();
                // Constructor 0 takes direct and causing entities, 1 takes one entity, 2 takes a
                // position, and 3 takes the type only; any other value throws.
                var constructed = switch (fixture.get("constructor").getAsInt()) {
                    case 0 -> new Source(type, data.entities[direct], data.entities[responsible]);
                    case 1 -> new Source(type, data.entities[direct]);
                    case 2 -> new Source(type, position(fixture.get("position")));
                    case 3 -> new Source(type);
                    default -> throw new AssertionError();
                };
                // `data` is assigned before any query, because every override reads it.
                constructed.data = data;
                // The order of these queries fixes which callback gets which index, so reordering
                // them changes what `fail` and `mutate_at` hit. A Stop skips the remaining queries
                // and prints "result error".
                try {
                    // The line shows whether the source is direct, then the ids of the direct
                    // entity and of the constructor-stored entity.
                    out.println("direct " + constructed.isDirect() + " " + data.id(constructed.getDirectEntity()) +
                        " " + data.id(constructed.stored()));
                    out.println("scales " + constructed.scalesWithDifficulty());
                    out.println("weapon-result " + (constructed.getWeaponItem() != null));
                    out.println("creative " + constructed.isCreativePlayer());
                    out.println("position-result " + vec(constructed.getSourcePosition()));
                    out.println("raw " + vec(constructed.sourcePositionRaw()));
                    out.println("type " + constructed.is(net.minecraft.resources.ResourceKey.create(
                        net.minecraft.core.registries.Registries.DAMAGE_TYPE,
                        net.minecraft.resources.Identifier.parse(fixture.get("check_type").getAsString()))));
                    out.println("result ok");
                } catch (Stop stop) { out.println("result error"); }
                // Printed for every fixture, including aborted ones: the number of logged
                // callbacks and whether the state switched.
                out.println("queries " + data.calls + " " + data.changed);
            }
        }
    }
}
