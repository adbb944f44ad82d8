/*
 * Loads the vanilla server data pack into shared static registry lookups, and provides helpers
 * that turn item stacks into SNBT-style text and back. init must run before stack or canon,
 * because both use the ops field that init builds from the loaded lookup. canon writes tags
 * deterministically: compound keys are sorted and each number carries a type suffix. Equal encoded
 * stacks therefore give equal strings no matter what order their keys were inserted in. For
 * example, a compound holding b=1b and a="x" prints as {a:"x",b:1b}.
 */
package dev.obrilio.parity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.SharedConstants;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ParityData {
    /**
     * These fields stay null until init runs, and init fills all of them.
     */
    public static HolderLookup.Provider lookup;
    public static RegistryAccess access;
    public static RegistryOps<Tag> ops;
    public static ServerLevel level;
    public static ReloadableServerRegistries.Holder loot;

    /**
     * Steps run in dependency order. The vanilla pack is selected first, then tags are read, world
     * registries are loaded against lookups that include those tags, and finally the reloadable
     * registries are loaded on top of that result.
     */
    public static void init() throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        PackRepository repository = ServerPacksSource.createVanillaTrustedRepository();
        repository.reload();
        // Only the pack with id "vanilla" is selected, so the resource manager sees no other data.
        repository.setSelected(List.of("vanilla"));
        MultiPackResourceManager packs = new MultiPackResourceManager(PackType.SERVER_DATA, repository.openAllSelected());
        LayeredRegistryAccess<RegistryLayer> layers = RegistryLayer.createRegistryAccess();
        List<Registry.PendingTags<?>> tags = TagLoader.loadTagsForExistingRegistries(packs, layers.getLayer(RegistryLayer.STATIC));
        // The Runnable::run executor runs every loading task on the calling thread, and join
        // blocks until the frozen result is ready.
        RegistryAccess.Frozen worldgen = RegistryDataLoader.load(packs, TagLoader.buildUpdatedLookups(layers.getAccessForLoading(RegistryLayer.WORLD), tags), RegistryDataLoader.WORLD_REGISTRIES, Runnable::run).join();
        // The WORLD layer is replaced with the registries just loaded, and the reloadable
        // registries are then loaded over the combined access.
        ReloadableServerRegistries.LoadResult load = ReloadableServerRegistries.reload(layers.replaceFrom(RegistryLayer.WORLD, worldgen), tags, packs, Runnable::run).join();
        loot = new ReloadableServerRegistries.Holder(load.lookupWithUpdatedTags());
        lookup = load.lookupWithUpdatedTags();
        // The pending item components are built from the updated lookup first. The pending tags
        // are then bound before those components are applied.
        List<DataComponentInitializers.PendingComponents> components = BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.build(lookup);
        tags.forEach(Registry.PendingTags::apply);
        components.forEach(DataComponentInitializers.PendingComponents::apply);
        access = load.layers().compositeAccess();
        // Every later stack parse and encode goes through these NbtOps, so registry-backed values
        // resolve against lookup.
        ops = RegistryOps.create(NbtOps.INSTANCE, lookup);
        // Allocate a ServerLevel without running its constructor and inject only the registry access
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // allocateInstance skips every constructor, so all fields of level start at their default
        // null or zero value.
        level = (ServerLevel) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, ServerLevel.class);
        Field registryField = Level.class.getDeclaredField("registryAccess");
        registryField.setAccessible(true);
        // The field offset lets putObject write access straight into Level.registryAccess. Every
        // other field of level stays at its default.
        long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, registryField);
        unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, level, offset, access);
    }

    public static ItemStack stack(String text) throws Exception {
        // "-" is the same text canon produces for an empty stack, so that output parses back to
        // ItemStack.EMPTY.
        if (text.equals("-")) return ItemStack.EMPTY;
        CompoundTag tag = TagParser.parseCompoundFully(text);
        // getOrThrow turns any codec decode error into an exception instead of returning a partial
        // stack.
        return ItemStack.CODEC.parse(ops, tag).getOrThrow();
    }

    public static String canon(ItemStack stack) {
        // null and empty stacks both map to "-", so the caller cannot tell them apart.
        if (stack == null || stack.isEmpty()) return "-";
        return canon(ItemStack.CODEC.encodeStart(ops, stack).getOrThrow());
    }

    public static String canon(Tag tag) {
        StringBuilder out = new StringBuilder();
        canon(tag, out);
        return out.toString();
    }

    /**
     * Recurses through lists and compounds, appending to one shared builder.
     */
    private static void canon(Tag tag, StringBuilder out) {
        switch (tag) {
            case ByteTag t -> out.append(t.value()).append('b');
            case ShortTag t -> out.append(t.value()).append('s');
            // Ints get no suffix, which is the plain integer form in SNBT.
            case IntTag t -> out.append(t.value());
            case LongTag t -> out.append(t.value()).append('L');
            // Float and double values use Java's default string form plus a suffix, so 0.5 as a
            // float prints 0.5f.
            case FloatTag t -> out.append(t.value()).append('f');
            case DoubleTag t -> out.append(t.value()).append('d');
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again. The text a"b prints as "a\"b".
            case StringTag t -> out.append('"').append(t.value().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            // Typed array prefixes keep the three array kinds distinct, and an empty byte array
            // prints [B;].
            case ByteArrayTag t -> {
                out.append("[B;");
                byte[] values = t.getAsByteArray();
                for (int i = 0; i < values.length; i++) out.append(i > 0 ? "," : "").append(values[i]);
                out.append(']');
            }
            case IntArrayTag t -> {
                out.append("[I;");
                int[] values = t.getAsIntArray();
                for (int i = 0; i < values.length; i++) out.append(i > 0 ? "," : "").append(values[i]);
                out.append(']');
            }
            case LongArrayTag t -> {
                out.append("[L;");
                long[] values = t.getAsLongArray();
                for (int i = 0; i < values.length; i++) out.append(i > 0 ? "," : "").append(values[i]);
                out.append(']');
            }
            case ListTag t -> {
                out.append('[');
                for (int i = 0; i < t.size(); i++) {
                    if (i > 0) out.append(',');
                    canon(t.get(i), out);
                }
                out.append(']');
            }
            case CompoundTag t -> {
                // Keys are emitted in sorted order so the output is stable
                out.append('{');
                boolean first = true;
                for (String key : new TreeSet<>(t.keySet())) {
                    if (!first) out.append(',');
                    first = false;
                    // Keys are written bare, without quotes or escaping.
                    out.append(key).append(':');
                    canon(t.get(key), out);
                }
                out.append('}');
            }
            // Any tag type not matched above ends the output with an exception that carries the
            // tag's own text.
            default -> throw new IllegalStateException(tag.toString());
        }
    }
}
