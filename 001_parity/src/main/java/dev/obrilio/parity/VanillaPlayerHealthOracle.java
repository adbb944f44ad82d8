/*
 * Replays scripted health, absorption and attribute operations on a `Player` subclass created
 * without its constructor, and prints synchronized-data callbacks and raw float bits for
 * comparison. With "export" it delegates to `VanillaEntityAttributeOracle.main` and then writes
 * the health and absorption accessor ids to ids.json. Otherwise each input line gets a fresh
 * `Actor`, attribute map and `SynchedEntityData` with the case's starting values. Every callback
 * passes through `Data.event`, which counts calls and throws `Stop` at the op's `fail` index.
 * After each op a state line records both values, their dirty and default flags, and the callback
 * count.
 */
package dev.obrilio.parity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public final class VanillaPlayerHealthOracle {
    /**
     * Filled reflectively in `main` before any `Actor` is created; the callbacks read both keys.
     */
    static EntityDataAccessor<Float> healthKey;

    static EntityDataAccessor<Float> absorptionKey;

    static final class Stop extends RuntimeException {
    }

    /**
     * Parses eight hex digits as raw float bits, so exact values including NaN payloads survive;
     * e.g. "3f800000" gives 1.0f.
     */
    static float single(JsonElement value) {
        return Float.intBitsToFloat(Integer.parseUnsignedInt(value.getAsString(), 16));
    }

    /**
     * Unsigned parsing accepts bit patterns with the sign bit set, which a signed parse would
     * reject.
     */
    static double number(JsonElement value) {
        return Double.longBitsToDouble(Long.parseUnsignedLong(value.getAsString(), 16));
    }

    /**
     * Zero-padded eight hex digits; `floatToIntBits` prints every NaN with the canonical pattern.
     */
    static String bits(float value) {
        return "%08x".formatted(Float.floatToIntBits(value));
    }

    /**
     * Null prints "none" and an empty list "empty", so the two stay distinguishable; every value
     * is cast to `Float`.
     */
    static String values(List<SynchedEntityData.DataValue<?>> values) {
        if (values == null) {
            return "none";
        }
        var joined = new StringJoiner(",");
        for (var value : values) {
            joined.add(value.id() + ":" + bits((Float) value.value()));
        }
        return joined.length() == 0 ? "empty" : joined.toString();
    }

    static Field field(Class<?> owner, String name) throws Exception {
        var result = owner.getDeclaredField(name);
        result.setAccessible(true);
        return result;
    }

    /**
     * Per-line state shared between `main` and the `Actor` callbacks; `op` and `calls` are
     * replaced before each op.
     */
    static final class Data {
        JsonObject op;
        PrintWriter out;
        AttributeMap attributes;
        SynchedEntityData data;
        int calls;

        /**
         * Prints first, then throws, so the failing event is still recorded; with `fail` 0 the
         * first event throws and `calls` ends at 1.
         */
        void event(String event) {
            out.println(event);
            if (calls++ == op.get("fail").getAsInt()) {
                throw new Stop();
            }
        }
    }

    static final class Actor extends Player {
        Data state;

        Actor() {
            // Instances are only created through `allocateInstance` in `main`, so this body and
            // `Player`'s constructor never run.
            super(null, null);
        }

        @Override
        public GameType gameMode() {
            return GameType.SURVIVAL;
        }

        @Override
        public double getAttributeValue(Holder<Attribute> attribute) {
            // Reads go to the map in `Data`, because the entity's own attribute fields were never
            // initialized.
            return state.attributes.getValue(attribute);
        }

        @Override
        public void onSyncedDataUpdated(EntityDataAccessor<?> field) {
            // Any id other than health's is reported with the absorption key.
            var key = field.id() == healthKey.id() ? healthKey : absorptionKey;
            state.event(
                "updated " + key.id() + " " + bits(state.data.get(key)) + " " + state.data.isDirty()
            );
            // Skipped when `event` throws `Stop`, since the exception leaves this method first.
            if (state.op.get("pack_callback").getAsBoolean()) {
                state.out.println("callback-pack " + values(state.data.packDirty()));
            }
        }

        @Override
        public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {
            state.event("assigned " + values(values));
        }
    }

    public static void main(String[] arguments) throws Exception {
        var root = Path.of(arguments[1]);
        if (arguments[0].equals("export")) {
            VanillaEntityAttributeOracle.main(arguments);
        } else {
            SharedConstants.tryDetectVersion();
            Bootstrap.bootStrap();
        }
        // Reads the private static accessors by reflection; the casts are unchecked.
        healthKey = (EntityDataAccessor<Float>) field(LivingEntity.class, "DATA_HEALTH_ID").get(null);
        absorptionKey = (EntityDataAccessor<Float>) field(Player.class, "DATA_PLAYER_ABSORPTION_ID").get(null);
        if (arguments[0].equals("export")) {
            var result = new JsonObject();
            result.addProperty("health", healthKey.id());
            result.addProperty("absorption", absorptionKey.id());
            Files.writeString(root.resolve("ids.json"), result.toString());
            return;
        }
        // Players are allocated without running their constructor, so no level or profile is needed.
        var unsafeClass = Class.forName("sun.misc.Unsafe");
        var unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        var theUnsafe = unsafeField.get(null);
        var allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        // The private constructor takes the holder plus an item array indexed by accessor id.
        var syncedDataConstructor = SynchedEntityData.class.getDeclaredConstructor(
            SyncedDataHolder.class, SynchedEntityData.DataItem[].class
        );
        syncedDataConstructor.setAccessible(true);
        var entityDataField = field(Entity.class, "entityData");
        var deadField = field(LivingEntity.class, "dead");
        // Index 0 is max health and 1 is max absorption, selected by each op's `attribute`.
        var attributes = List.of(Attributes.MAX_HEALTH, Attributes.MAX_ABSORPTION);
        try (
            var output = new PrintWriter(Files.newBufferedWriter(root.resolve(arguments[0] + ".txt")));
            var lines = Files.lines(root.resolve("inputs.txt"))
        ) {
            for (var line : (Iterable<String>) lines::iterator) {
                var op = JsonParser.parseString(line).getAsJsonObject();
                var data = new Data();
                data.out = output;
                // Fresh per line, so base values and modifiers never carry over between cases.
                data.attributes = new AttributeMap(
                    VanillaEntityAttributeOracle.supplier(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("minecraft:player")))
                );
                Actor actor = (Actor) allocate.invoke(theUnsafe, Actor.class);
                actor.state = data;
                // Length is the larger id plus one so both ids fit; every other slot holds a float
                // placeholder starting at 0.
                var placeholders = new SynchedEntityData.DataItem<?>[Math.max(healthKey.id(), absorptionKey.id()) + 1];
                for (int index = 0; index < placeholders.length; index++) {
                    placeholders[index] = new SynchedEntityData.DataItem<>(
                        new EntityDataAccessor<Float>(index, EntityDataSerializers.FLOAT), 0.0f
                    );
                }
                // Kept as locals so the state line reads the items directly, bypassing the entity.
                var health = new SynchedEntityData.DataItem<>(healthKey, single(op.get("health")));
                var absorption = new SynchedEntityData.DataItem<>(absorptionKey, single(op.get("absorption")));
                placeholders[healthKey.id()] = health;
                placeholders[absorptionKey.id()] = absorption;
                // The actor is the holder, so updates call back into `Actor.onSyncedDataUpdated`.
                data.data = syncedDataConstructor.newInstance(actor, placeholders);
                entityDataField.set(actor, data.data);
                // Sets `dead` directly because no constructor or level initialized it.
                deadField.setBoolean(actor, op.get("dead").getAsBoolean());
                for (var opElement : op.getAsJsonArray("ops")) {
                    var request = opElement.getAsJsonObject();
                    data.op = request;
                    // Reset per op, so `fail` counts callbacks within one op only.
                    data.calls = 0;
                    // Read for every mode, so each op needs `attribute` and `value` even when
                    // unused.
                    var attribute = (Holder<Attribute>) attributes.get(request.get("attribute").getAsInt());
                    var value = single(request.get("value"));
                    try {
                        // An unknown mode throws `AssertionError`, which is not caught and ends
                        // the run.
                        switch (request.get("mode").getAsString()) {
                            case "set" -> actor.setHealth(value);

                            case "heal" -> actor.heal(value);

                            case "absorption" -> actor.setAbsorptionAmount(value);

                            case "get-absorption" -> output.println("float " + bits(actor.getAbsorptionAmount()));

                            case "hurt" -> output.println("bool " + actor.isHurt());

                            case "dead" -> output.println("bool " + actor.isDeadOrDying());

                            case "base" -> data.attributes.getInstance(attribute).setBaseValue(number(request.get("amount")));

                            // `operation` is the ordinal of `AttributeModifier.Operation`, and
                            // `amount` is hex double bits.
                            case "add" -> data.attributes.getInstance(attribute).addOrUpdateTransientModifier(new AttributeModifier(
                                Identifier.parse(request.get("id").getAsString()),
                                number(request.get("amount")),
                                AttributeModifier.Operation.values()[request.get("operation").getAsInt()]
                            ));

                            case "remove" -> data.attributes.getInstance(attribute).removeModifier(
                                Identifier.parse(request.get("id").getAsString())
                            );

                            case "reset" -> data.attributes.resetBaseValue(attribute);

                            case "pack" -> output.println("packed " + values(data.data.packDirty()));

                            case "defaults" -> output.println("defaults " + values(data.data.getNonDefaultValues()));

                            case "assign" -> {
                                var values = new ArrayList<SynchedEntityData.DataValue<?>>();
                                for (var assignedElement : request.getAsJsonArray("values")) {
                                    var assigned = assignedElement.getAsJsonObject();
                                    // Field 0 maps to the health id and any other value to the
                                    // absorption id.
                                    values.add(new SynchedEntityData.DataValue<>(
                                        assigned.get("field").getAsInt() == 0 ? healthKey.id() : absorptionKey.id(),
                                        EntityDataSerializers.FLOAT,
                                        single(assigned.get("value"))
                                    ));
                                }
                                data.data.assignValues(values);
                            }

                            default -> throw new AssertionError();
                        }
                        output.println("result ok");
                    } catch (Stop stop) {
                        output.println("result error");
                    }
                    // Written after success or failure; `data.calls` is how many callbacks the op
                    // triggered.
                    output.println(
                        "state " + bits(health.getValue()) + " " + bits(absorption.getValue()) + " "
                            + data.data.isDirty() + " " + health.isDirty() + " " + absorption.isDirty() + " "
                            + health.isSetToDefault() + " " + absorption.isSetToDefault() + " " + data.calls
                    );
                }
            }
        }
    }
}
