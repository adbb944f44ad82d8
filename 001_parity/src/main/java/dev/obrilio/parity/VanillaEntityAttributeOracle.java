/*
 * Loads the game registries, records every attribute holder in registry order in a shared list,
 * and then does one of two jobs depending on the first argument. In "export" mode it writes
 * catalog.json with each attribute's default, sync flag and optional range, plus the default base
 * values of every entity type that has an attribute supplier. In any other mode it replays
 * inputs.txt: each line is a JSON request naming an entity and a list of ops, applied to a fresh
 * AttributeMap. After each op it writes the op's result or error, one state line per attribute
 * instance present in the map, and "end". Doubles are written as raw bit patterns so values
 * compare exactly, including NaN and signed zero. Attribute indices in ops and state lines are
 * positions in the shared list, so main fills it before either mode runs.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class VanillaEntityAttributeOracle {
    /**
     * Encodes the double's 64-bit IEEE pattern as 16 zero-padded lowercase hex digits, for example
     * 1.0 becomes 3ff0000000000000; number reverses it exactly.
     */
    static String bits(double value) {
        return "%016x".formatted(Double.doubleToLongBits(value));
    }

    /**
     * parseUnsignedLong is required because patterns with the sign bit set exceed Long.MAX_VALUE,
     * for example -1.0 is bff0000000000000, which parseLong would reject.
     */
    static double number(JsonElement element) {
        return Double.longBitsToDouble(Long.parseUnsignedLong(element.getAsString(), 16));
    }

    /**
     * Only fields declared directly on owner are found, not inherited ones; the returned field is
     * opened for reflective reads of private state.
     */
    static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Shared, mutable and index-addressed: main clears and refills it in registry iteration order,
     * and both export and replay read it.
     */
    static List<Holder<Attribute>> attributes = new ArrayList<>();

    /**
     * Attributes are emitted in list order, and min and max are written only for ranged
     * attributes; entity types without a default supplier are skipped.
     */
    static JsonObject export() throws Exception {
        JsonObject document = new JsonObject();
        document.addProperty("data_version", SharedConstants.getCurrentVersion().dataVersion().version());
        JsonArray attributesJson = new JsonArray();
        for (Holder<Attribute> holder : attributes) {
            Attribute attribute = holder.value();
            JsonObject json = new JsonObject();
            json.addProperty("id", holder.getRegisteredName());
            json.addProperty("default", bits(attribute.getDefaultValue()));
            json.addProperty("syncable", attribute.isClientSyncable());
            if (attribute instanceof RangedAttribute ranged) {
                json.addProperty("min", bits(ranged.getMinValue()));
                json.addProperty("max", bits(ranged.getMaxValue()));
            }
            attributesJson.add(json);
        }
        document.add("attributes", attributesJson);
        JsonObject entities = new JsonObject();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (!DefaultAttributes.hasSupplier(type)) {
                continue;
            }
            AttributeSupplier supplier = supplier(type);
            JsonObject object = new JsonObject();
            for (Holder<Attribute> holder : attributes) {
                if (supplier.hasAttribute(holder)) {
                    // The catalog records only base values, so a default instance that already
                    // carries modifiers stops the export with an AssertionError rather than
                    // silently dropping them.
                    if (!supplier.createInstance(onChange -> {}, holder).getModifiers().isEmpty()) {
                        throw new AssertionError("default modifiers require export support");
                    }
                    object.addProperty(holder.getRegisteredName(), bits(supplier.getBaseValue(holder)));
                }
            }
            entities.add(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(), object);
        }
        document.add("entities", entities);
        return document;
    }

    /**
     * The cast is unchecked; export calls this only after hasSupplier, while replay passes
     * whatever entity the input names.
     */
    @SuppressWarnings("unchecked")
    static AttributeSupplier supplier(EntityType<?> type) {
        return DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] arguments) throws Exception {
        // Version detection and bootstrap must come before any registry is read.
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        // Clearing first keeps list positions equal to registry order even if main runs more than
        // once in the same JVM.
        attributes.clear();
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            attributes.add(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
        }
        // arguments[0] is either "export" or a run name that becomes the output file name;
        // arguments[1] is the working directory.
        Path directory = Path.of(arguments[1]);
        if (arguments[0].equals("export")) {
            Files.writeString(directory.resolve("catalog.json"), export().toString());
            return;
        }
        // Reflective handles on private state that the state lines report: the map's internal
        // instance table, and each instance's dirty flag and cached value.
        Field attributesField = field(AttributeMap.class, "attributes");
        Field dirtyField = field(AttributeInstance.class, "dirty");
        Field cachedField = field(AttributeInstance.class, "cachedValue");
        try (PrintWriter output = new PrintWriter(Files.newBufferedWriter(directory.resolve(arguments[0] + ".txt")));
             Stream<String> inputs = Files.lines(directory.resolve("inputs.txt"))) {
            for (String line : (Iterable<String>) inputs::iterator) {
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(
                        Identifier.parse(request.get("entity").getAsString()));
                // A fresh map per request means ops on one input line share state, but separate
                // lines never do.
                AttributeMap map = new AttributeMap(supplier(type));
                final Map<Holder<Attribute>, AttributeInstance> internal;
                // Read directly so the state dump and the ack modes look up instances without
                // going through the map methods that the ops themselves exercise.
                internal = (Map<Holder<Attribute>, AttributeInstance>)attributesField.get(map);
                for (JsonElement operationElement : request.getAsJsonArray("ops")) {
                    JsonObject operation = operationElement.getAsJsonObject();
                    // The id is parsed for every op, including ones that never use it, so each op
                    // needs a parseable "id" field.
                    Holder<Attribute> attribute = attributes.get(operation.get("attribute").getAsInt());
                    String mode = operation.get("mode").getAsString();
                    Identifier id = Identifier.parse(operation.get("id").getAsString());
                    try {
                        if (mode.equals("value")) {
                            output.println("value " + bits(map.getValue(attribute)));
                        } else if (mode.equals("base")) {
                            output.println("base " + bits(map.getBaseValue(attribute)));
                        } else if (mode.equals("has")) {
                            output.println("has " + map.hasAttribute(attribute));
                        } else if (mode.equals("modifier")) {
                            output.println("modifier " + bits(map.getModifierValue(attribute, id)));
                        } else if (mode.equals("has_modifier")) {
                            output.println("has_modifier " + map.hasModifier(attribute, id));
                        } else if (mode.equals("ensure")) {
                            output.println("ensure " + (map.getInstance(attribute) != null));
                        } else if (mode.equals("reset")) {
                            output.println("reset " + map.resetBaseValue(attribute));
                        } else if (mode.equals("ack_update")) {
                            // The ack modes remove the instance from the pending update or sync
                            // set and print nothing before "ok".
                            map.getAttributesToUpdate().remove(internal.get(attribute));
                        } else if (mode.equals("ack_sync")) {
                            map.getAttributesToSync().remove(internal.get(attribute));
                        } else {
                            // Every remaining mode mutates an instance; "absent" is printed when
                            // getInstance returns null, and "ok" still follows.
                            AttributeInstance instance = map.getInstance(attribute);
                            if (instance == null) {
                                output.println("absent");
                            } else {
                                // The modifier is built before the switch, so even set, remove and
                                // clear need "amount" and "operation"; "operation" is an ordinal
                                // into Operation.values().
                                var modifier = new AttributeModifier(id,
                                        number(operation.get("amount")),
                                        AttributeModifier.Operation.values()[operation.get("operation").getAsInt()]);
                                switch (mode) {
                                    case "set" -> instance.setBaseValue(number(operation.get("base")));
                                    case "add" -> instance.addTransientModifier(modifier);
                                    case "update" -> instance.addOrUpdateTransientModifier(modifier);
                                    case "permanent" -> instance.addPermanentModifier(modifier);
                                    case "remove" -> output.println("removed " + instance.removeModifier(id));
                                    case "clear" -> instance.removeModifiers();
                                    default -> throw new AssertionError(mode);
                                }
                            }
                        }
                        output.println("ok");
                    } catch (NullPointerException exception) {
                        output.println("error instance_modifier");
                    } catch (IllegalArgumentException exception) {
                        output.println("error " + (mode.equals("modifier") ? map.hasAttribute(attribute) ? "modifier"
                                : "attribute" : mode.equals("value") || mode.equals("base") ? "attribute" : "duplicate"));
                    }
                    // Each state line holds the index, base bits, dirty flag, cached-value bits,
                    // whether the instance is in the update and sync sets, then the total and
                    // permanent modifier counts.
                    for (int index = 0; index < attributes.size(); index++) {
                        AttributeInstance instance = internal.get(attributes.get(index));
                        if (instance != null) {
                            output.println("state " + index + " " + bits(instance.getBaseValue()) + " "
                                    + dirtyField.getBoolean(instance) + " " + bits(cachedField.getDouble(instance)) + " "
                                    + map.getAttributesToUpdate().contains(instance) + " "
                                    + map.getAttributesToSync().contains(instance) + " "
                                    + instance.getModifiers().size() + " "
                                    + instance.getPermanentModifiers().size());
                        }
                    }
                    output.println("end");
                }
            }
        }
    }
}
