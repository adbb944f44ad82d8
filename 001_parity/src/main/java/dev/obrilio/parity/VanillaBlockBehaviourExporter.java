/*
 * Bootstraps the game and writes one JSON file, at args[0], describing vanilla block and item
 * behaviour. It holds per-block class chains, interfaces and instance fields; one packed row of
 * checks per block state; BlockItem fields; fluid ids; and the fields of the fire block. value
 * turns arbitrary objects into JSON, expanding nested holders, maps, records and sound types only
 * while depth stays positive. fields feeds each instance field through value with depth 3, and
 * chain records the class hierarchy by simple name.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class VanillaBlockBehaviourExporter {
    // Converts a value to JSON; depth limits how far nested holders, maps and records are expanded
    private static JsonElement value(Object value, int depth) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof Boolean v) return new JsonPrimitive(v);
        if (value instanceof Number v) return new JsonPrimitive(v);
        if (value instanceof String || value instanceof Character) return new JsonPrimitive(value.toString());
        if (value instanceof Enum<?> v) return new JsonPrimitive(v.name());
        if (value instanceof Block v) return new JsonPrimitive(BuiltInRegistries.BLOCK.getKey(v).toString());
        // A block state is written as an object holding only its numeric state id from
        // Block.getId.
        if (value instanceof BlockState v) {
            JsonObject out = new JsonObject();
            out.addProperty("state", Block.getId(v));
            return out;
        }
        if (value instanceof Item v) return new JsonPrimitive(BuiltInRegistries.ITEM.getKey(v).toString());
        if (value instanceof Fluid v) return new JsonPrimitive(BuiltInRegistries.FLUID.getKey(v).toString());
        if (value instanceof SoundEvent v) return new JsonPrimitive(v.location().toString());
        if (value instanceof Identifier v) return new JsonPrimitive(v.toString());
        if (value instanceof ResourceKey<?> v) return new JsonPrimitive(v.identifier().toString());
        if (value instanceof TagKey<?> v) return new JsonPrimitive("#" + v.location());
        if (value instanceof Holder<?> v) {
            // A bound holder is unwrapped into its value at one less depth. Otherwise it falls
            // back to its key's identifier, or null when it has no key.
            if (v.isBound() && depth > 0) return value(v.value(), depth - 1);
            return v.unwrapKey().map(k -> (JsonElement) new JsonPrimitive(k.identifier().toString())).orElse(JsonNull.INSTANCE);
        }
        // Unwrapping an Optional does not use up depth.
        if (value instanceof Optional<?> v) return v.isPresent() ? value(v.get(), depth) : JsonNull.INSTANCE;
        if (depth > 0 && value instanceof Map<?, ?> v) {
            JsonObject map = new JsonObject();
            for (Map.Entry<?, ?> entry : v.entrySet()) {
                // Keys are converted at depth 0, so nested keys collapse to primitives or
                // placeholders. A non-primitive key is used as its JSON text.
                JsonElement key = value(entry.getKey(), 0);
                map.add(key.isJsonPrimitive() ? key.getAsString() : key.toString(), value(entry.getValue(), depth - 1));
            }
            return map;
        }
        if (depth > 0 && value.getClass().isRecord()) {
            JsonObject out = new JsonObject();
            // Each record component is read through its accessor. A failing call records "<error>"
            // under that name instead of aborting the whole object.
            for (RecordComponent component : value.getClass().getRecordComponents()) {
                try {
                    component.getAccessor().setAccessible(true);
                    out.add(component.getName(), value(component.getAccessor().invoke(value), depth - 1));
                } catch (Exception ignored) {
                    out.addProperty(component.getName(), "<error>");
                }
            }
            return out;
        }
        if (depth > 0 && value instanceof SoundType v) {
            JsonObject out = new JsonObject();
            out.addProperty("volume", v.getVolume());
            out.addProperty("pitch", v.getPitch());
            out.addProperty("break", v.getBreakSound().location().toString());
            out.addProperty("place", v.getPlaceSound().location().toString());
            return out;
        }
        if (value instanceof ParticleType<?> v) return new JsonPrimitive(BuiltInRegistries.PARTICLE_TYPE.getKey(v).toString());
        // Objects from the block grower package are dumped field by field through fields.
        if (depth > 0 && value.getClass().getName().startsWith("net.minecraft.world.level.block.grower.")) return fields(value, Object.class);
        // Anything unrecognised, or reached with depth exhausted, becomes a placeholder; for
        // example, a value of class Foo gives "<Foo>".
        return new JsonPrimitive("<" + value.getClass().getSimpleName() + ">");
    }

    /**
     * Walks from the runtime class up to, but not including, stop. Subclass fields are recorded
     * first, and a superclass field with a name already present is skipped. Static fields are
     * ignored. An unreadable field is written as "<error>".
     */
    private static JsonObject fields(Object value, Class<?> stop) {
        JsonObject out = new JsonObject();
        for (Class<?> type = value.getClass(); type != null && type != stop; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                if (out.has(field.getName())) continue;
                try {
                    field.setAccessible(true);
                    out.add(field.getName(), value(field.get(value), 3));
                } catch (Exception ignored) {
                    out.addProperty(field.getName(), "<error>");
                }
            }
        }
        return out;
    }

    /**
     * Records simple class names from type upward, excluding stop. For a class extending Block
     * with stop BlockBehaviour, the result is [that class, "Block"]. If stop is not an ancestor,
     * the walk continues through Object.
     */
    private static JsonArray chain(Class<?> type, Class<?> stop) {
        JsonArray out = new JsonArray();
        while (type != null && type != stop) {
            out.add(type.getSimpleName());
            type = type.getSuperclass();
        }
        return out;
    }

    private static JsonArray blocks() {
        JsonArray out = new JsonArray();
        for (Block block : BuiltInRegistries.BLOCK) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", BuiltInRegistries.BLOCK.getKey(block).toString());
            entry.add("class", chain(block.getClass(), BlockBehaviour.class));
            JsonArray interfaces = new JsonArray();
            // Only interfaces declared directly on each class in the hierarchy, up to and
            // including Object, are listed. Superinterfaces are not expanded, and repeats are
            // kept.
            for (Class<?> type = block.getClass(); type != null; type = type.getSuperclass()) {
                for (Class<?> iface : type.getInterfaces()) interfaces.add(iface.getSimpleName());
            }
            entry.add("interfaces", interfaces);
            // The walk stops at Block, so only fields declared below Block are dumped.
            entry.add("fields", fields(block, Block.class));
            entry.addProperty("dynamic_shape", block.hasDynamicShape());
            entry.addProperty("item", BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
            out.add(entry);
        }
        return out;
    }

    /**
     * Array position picks the bit group in the supports mask: FULL uses bits 0–5, CENTER bits
     * 6–11 and RIGID bits 12–17.
     */
    private static final SupportType[] SUPPORTS = { SupportType.FULL, SupportType.CENTER, SupportType.RIGID };

    /**
     * Builds one row per state in registry iteration order. Every check runs against an empty
     * block getter at the origin, so results depend on the state alone.
     */
    private static JsonArray states() {
        JsonArray out = new JsonArray();
        EmptyBlockGetter empty = EmptyBlockGetter.INSTANCE;
        for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
            JsonArray row = new JsonArray();
            // One bit per support type and face; bit 30 marks a failed check
            int supports = 0;
            for (int i = 0; i < SUPPORTS.length; i++) {
                for (Direction direction : Direction.values()) {
                    boolean support;
                    try {
                        support = state.isFaceSturdy(empty, BlockPos.ZERO, direction, SUPPORTS[i]);
                    } catch (Exception ignored) {
                        supports |= 1 << 30;
                        continue;
                    }
                    // Multiplication and addition bind tighter than the shift, so the bit is i*6
                    // plus the direction ordinal. CENTER (i=1) on UP (ordinal 1) sets bit 7, which
                    // is 128.
                    if (support) supports |= 1 << i * 6 + direction.ordinal();
                }
            }
            // Check results use bits 1, 2, 4, 8, 16, 32 and 64. Bits 20, 21 and 22 mark checks
            // that threw.
            int flags = 0;
            if (state.isSolid()) flags |= 1;
            if (state.isAir()) flags |= 2;
            try {
                if (state.isRedstoneConductor(empty, BlockPos.ZERO)) flags |= 4;
            } catch (Exception ignored) {
                flags |= 1 << 20;
            }
            if (state.isSignalSource()) flags |= 8;
            if (state.hasAnalogOutputSignal()) flags |= 16;
            try {
                if (state.getCollisionShape(empty, BlockPos.ZERO).isEmpty()) flags |= 32;
            } catch (Exception ignored) {
                flags |= 1 << 21;
            }
            try {
                if (state.isSuffocating(empty, BlockPos.ZERO)) flags |= 64;
            } catch (Exception ignored) {
                flags |= 1 << 22;
            }
            FluidState fluidState = state.getFluidState();
            // fluid is the numeric id of the fluid type in the fluid registry. falling is false
            // whenever the fluid state has no FALLING property.
            int fluid = BuiltInRegistries.FLUID.getId(fluidState.getType());
            int amount = fluidState.getAmount();
            boolean falling = fluidState.hasProperty(FlowingFluid.FALLING) && fluidState.getValue(FlowingFluid.FALLING);
            // Signal strengths packed as 4 bits per direction
            long signal = 0;
            long direct = 0;
            boolean signalError = false;
            // Signals are read only for signal sources, and stay 0 for every other state.
            if (state.isSignalSource()) {
                for (Direction direction : Direction.values()) {
                    try {
                        // & 15 keeps four bits per direction, placed at ordinal*4. Strength 15
                        // toward EAST (ordinal 5) becomes 15<<20.
                        signal |= (long) (state.getSignal(empty, BlockPos.ZERO, direction) & 15) << direction.ordinal() * 4;
                        direct |= (long) (state.getDirectSignal(empty, BlockPos.ZERO, direction) & 15) << direction.ordinal() * 4;
                    } catch (Exception ignored) {
                        signalError = true;
                    }
                }
            }
            // Column order is fixed: supports, flags, fluid id, amount, falling, signal, direct,
            // signal error, instrument name.
            row.add(supports);
            row.add(flags);
            row.add(fluid);
            row.add(amount);
            row.add(falling);
            row.add(signal);
            row.add(direct);
            row.add(signalError);
            row.add(state.instrument().name());
            out.add(row);
        }
        return out;
    }

    private static JsonObject items() {
        JsonObject out = new JsonObject();
        for (Item item : BuiltInRegistries.ITEM) {
            // Only block items are exported, keyed by item id, with fields below Item.
            if (!(item instanceof BlockItem)) continue;
            JsonObject entry = new JsonObject();
            entry.add("class", chain(item.getClass(), Item.class));
            entry.add("fields", fields(item, Item.class));
            out.add(BuiltInRegistries.ITEM.getKey(item).toString(), entry);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        JsonObject out = new JsonObject();
        out.add("blocks", blocks());
        out.add("states", states());
        out.add("items", items());
        JsonArray fluids = new JsonArray();
        for (Fluid fluid : BuiltInRegistries.FLUID) fluids.add(BuiltInRegistries.FLUID.getKey(fluid).toString());
        out.add("fluids", fluids);
        // The fire block is dumped separately, with its own fields below Block.
        out.add("fire", fields(Blocks.FIRE, Block.class));
        // The whole object is serialised once and written as UTF-8, replacing any existing file.
        Files.writeString(Path.of(args[0]), new Gson().toJson(out), StandardCharsets.UTF_8);
    }
}
