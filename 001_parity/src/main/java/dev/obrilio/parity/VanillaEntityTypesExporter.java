/*
 * Writes a JSON object keyed by entity type identifier that holds each type's width, height, eye
 * height, spawn category name and fire immunity. For types that have a default attribute supplier,
 * it adds the base value of each attribute the supplier contains, keyed by attribute identifier.
 * Numbers are written as plain JSON numbers, not as bit patterns.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class VanillaEntityTypesExporter {
    @SuppressWarnings("unchecked")
    public static void main(String[] arguments) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        JsonObject root = new JsonObject();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            JsonObject json = new JsonObject();
            EntityDimensions size = type.getDimensions();
            json.addProperty("width", size.width());
            json.addProperty("height", size.height());
            json.addProperty("eye_height", size.eyeHeight());
            json.addProperty("category", type.getCategory().getName());
            json.addProperty("fire_immune", type.fireImmune());
            if (DefaultAttributes.hasSupplier(type)) {
                // The cast is unchecked; this line runs only for types that hasSupplier accepted.
                AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
                JsonObject attributes = new JsonObject();
                // Attributes are visited in holder id-map order, and only those the supplier
                // contains are written; a holder without a registry key would make orElseThrow
                // throw.
                for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.asHolderIdMap()) {
                    if (supplier.hasAttribute(attribute)) {
                        attributes.addProperty(attribute.unwrapKey().orElseThrow().identifier().toString(),
                                supplier.getBaseValue(attribute));
                    }
                }
                json.add("attributes", attributes);
            }
            root.add(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(), json);
        }
        // arguments[0] is the output file path.
        Files.writeString(Path.of(arguments[0]), new Gson().toJson(root), StandardCharsets.UTF_8);
    }
}
