/*
 * Runs feature-placement fixtures against an in-memory world and writes a text trace of every
 * world query and result, one fixture per line of inputs.txt. main first fills and freezes
 * registries of block state providers, features and placed features from catalog files. decode
 * then turns each fixture into a Feature: a simple block feature, a registry feature, a placed
 * feature, or a snow/freeze probe on a reflectively built biome. World answers all WorldGenLevel
 * calls through a dynamic proxy, serving block states from the fixture and logging each query
 * through event, which can abort placement at a chosen call index. Export mode instead delegates
 * to VanillaBlockSurvivalOracle and writes the ids of double plant and mossy carpet blocks.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.IdMapper;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.MossyCarpetBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.Strategy;
import net.minecraft.world.level.chunk.UpgradeData;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.SimpleBlockFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.material.Fluid;

public final class VanillaSimpleBlockOracle {
    // Aborts a placement once the configured call index is reached.
    private static final class Stop extends RuntimeException {}

    /**
     * Holds the temperature caches of biomes built during the current fixture line; main removes
     * each cache's value for the current thread and empties the list after every line.
     */
    private static final List<ThreadLocal<?>> fixtureCaches = new ArrayList<>();

    // Remembers the biome's temperature cache so it can be cleared after each fixture.
    private static Biome trackBiome(final Biome biome) throws ReflectiveOperationException {
        // The field is private, so it is read by name through reflection.
        final var field = Biome.class.getDeclaredField("temperatureCache");
        field.setAccessible(true);
        fixtureCaches.add((ThreadLocal<?>) field.get(biome));
        return biome;
    }

    /**
     * The "definition" string is parsed before the mode is checked, so every fixture must carry
     * it, even in weather mode. A missing "mode" means "map".
     */
    private static Optional<Feature> decode(final RegistryOps<JsonElement> ops, final JsonObject f) {
        final var definition = JsonParser.parseString(f.get("definition").getAsString());
        final var mode = f.has("mode") ? f.get("mode").getAsString() : "map";

        if (mode.equals("weather")) {
            // The biome is built once per decode, so every repeat of a weather fixture queries the
            // same biome instance.
            final var biome = makeBiome(f);
            return Optional.of(new Feature() {
                @Override public MapCodec<? extends Feature> codec() { return MapCodec.unit(this); }
                @Override public boolean place(final WorldGenLevel w, final ChunkGenerator g, final RandomSource r, final BlockPos p) {
                    // Generator and random are ignored; the result depends only on the biome and
                    // the proxy level, with "edge" passed through to shouldFreeze.
                    return f.get("operation").getAsString().equals("snow") ?
                            biome.shouldSnow(w, p) :
                            biome.shouldFreeze(w, p, f.get("edge").getAsBoolean());
                }
            });
        }
        // result() drops the error message, so a codec failure becomes an empty Optional and main
        // prints "decode error".
        if (mode.equals("map")) return SimpleBlockFeature.CODEC.codec().parse(ops, definition).result().map(feature -> feature);
        // Feature.CODEC yields a holder, which can be an inline definition or a key resolved
        // through the frozen features registry.
        if (mode.equals("feature")) return Feature.CODEC.parse(ops, definition).result().map(Holder::value);
        // Any other mode string decodes a placed feature; the wrapper lets main call place with a
        // plain origin while PlacedFeature runs its own placement modifiers against the proxy
        // level.
        return PlacedFeature.CODEC.parse(ops, definition).result().map(holder -> new Feature() {
            @Override public MapCodec<? extends Feature> codec() { return MapCodec.unit(this); }
            @Override public boolean place(final WorldGenLevel w, final ChunkGenerator g, final RandomSource r, final BlockPos p) {
                return holder.value().place(w, g, r, p);
            }
        });
    }

    /**
     * Builds a biome whose climate comes from the JSON: precipitation flag, base temperature and
     * temperature modifier, with downfall fixed at 0.
     */
    private static Biome makeBiome(final JsonObject object) {
        try {
            final var climate = Class.forName("net.minecraft.world.level.biome.Biome$ClimateSettings")
                    .getDeclaredConstructor(boolean.class, float.class, Biome.TemperatureModifier.class, float.class);
            climate.setAccessible(true);
            // The base temperature is given as the hex bit pattern of a float, for example
            // "3f000000" gives 0.5F; parseUnsignedInt accepts patterns with the sign bit set, such
            // as "bf800000" for -1.0F.
            final var settings = climate.newInstance(
                    object.get("precipitation").getAsBoolean(),
                    Float.intBitsToFloat(Integer.parseUnsignedInt(object.get("base").getAsString(), 16)),
                    Biome.TemperatureModifier.valueOf(object.get("modifier").getAsString()),
                    0F
            );
            // Only the climate settings are supplied; the other three constructor arguments are
            // null.
            final var constructor = Biome.class.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return trackBiome((Biome) constructor.newInstance(settings, null, null, null));
        } catch (final ReflectiveOperationException error) { throw new IllegalStateException(error); }
    }

    /**
     * Reads only the first three elements, so state entries can carry the state id at index 3.
     */
    private static BlockPos pos(final JsonArray a) {
        return new BlockPos(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
    }
    private static String xyz(final BlockPos p) { return p.getX() + " " + p.getY() + " " + p.getZ(); }

    /**
     * Nested holder class, so the palette factory is built on first chunk creation rather than at
     * class load; its biome palette contains only a standalone plains holder.
     */
    private static final class Chunks {
        static final PalettedContainerFactory FACTORY;

        static {
            final Holder.Reference<Biome> plains =
                    Holder.Reference.createStandAlone(new HolderOwner<>() {}, Biomes.PLAINS);
            final IdMapper<Holder<Biome>> biomeIds = new IdMapper<>();
            biomeIds.add(plains);
            FACTORY = new PalettedContainerFactory(
                    Strategy.createForBlockStates(Block.BLOCK_STATE_REGISTRY), Blocks.AIR.defaultBlockState(), null,
                    Strategy.createForBiomes(biomeIds), plains, null);
        }
    }

    /**
     * Proxy handler that stands in for the whole level; one instance lives for all repeats of a
     * fixture, so stored states, loot containers, gateways and chunks carry over between repeats
     * while calls is reset by main.
     */
    private static final class World implements InvocationHandler {
        final JsonObject f;
        final PrintWriter out;
        final RandomSource random;
        final Holder<Biome> biome;
        /**
         * Index of the next logged event in the current repeat; event increments it and setBlock
         * compares against it.
         */
        int calls;
        /**
         * Positions are ordered by x, then y, then z, so the "stored" dump at the end of each
         * repeat has a fixed order.
         */
        final TreeMap<BlockPos, BlockState> states = new TreeMap<>(Comparator.comparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getY).thenComparingInt(Vec3i::getZ));
        World(final JsonObject f, final PrintWriter out, final RandomSource random) {
            this.f = f; this.out = out; this.random = random;
            // Without a "biome" object the level has none, and any getBiome call fails.
            this.biome = f.has("biome") ? Holder.direct(makeBiome(f.getAsJsonObject("biome"))) : null;
            for (final var e : f.getAsJsonArray("states")) {
                final var a = e.getAsJsonArray();
                states.put(pos(a), Block.stateById(a.get(3).getAsInt()));
            }
        }
        /**
         * Chest entities are cached per position so repeated lookups return the same entity and
         * main can report their loot tables afterwards.
         */
        final TreeMap<BlockPos, ChestBlockEntity> lootContainers = new TreeMap<>(Comparator.comparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getY).thenComparingInt(Vec3i::getZ));
        final TreeMap<BlockPos, TheEndGatewayBlockEntity> gateways = new TreeMap<>(Comparator.comparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getY).thenComparingInt(Vec3i::getZ));
        /**
         * Chunks are created on demand with a height range starting at -64 spanning 384 blocks,
         * matching getMinY and getHeight below.
         */
        final Map<ChunkPos, ProtoChunk> chunks = new HashMap<>();
        ProtoChunk chunk(final BlockPos pos) {
            event("chunk " + xyz(pos));
            // Shifting by 4 rounds toward negative infinity, so x = -1 falls in chunk -1 and x =
            // 15 in chunk 0.
            final var chunkPos = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
            return chunks.computeIfAbsent(chunkPos, missing -> new ProtoChunk(missing,
                    UpgradeData.EMPTY, LevelHeightAccessor.create(-64, 384), Chunks.FACTORY, null) {
                // Logged as an event, so post-processing marks count toward calls and can trigger
                // Stop.
                @Override public void markPosForPostProcessing(final BlockPos marked) {
                    event("post " + xyz(marked));
                    super.markPosForPostProcessing(marked);
                }
            });
        }
        // Logs the event and stops once the call counter reaches the fixture's "fail" index.
        void event(final String value) {
            // The line is printed before the check, so the trace includes the event that aborts
            // placement.
            out.println(value);
            // The counter is compared before it is incremented: "fail": 0 stops on the first
            // event, "fail": 2 on the third, and a negative value never stops.
            if (calls++ == f.get("fail").getAsInt()) throw new Stop();
        }
        /**
         * Looks up explicitly stored states first, then air strictly above "air_above", then the
         * "fallback" state id; with air_above 70, y 71 is air and y 70 is the fallback. The
         * default is computed before the lookup, so "fallback" is read even for stored positions
         * unless the air rule applies.
         */
        BlockState at(final BlockPos p) {
            return states.getOrDefault(p, f.has("air_above") && p.getY() > f.get("air_above").getAsInt() ?
                    Blocks.AIR.defaultBlockState() : Block.stateById(f.get("fallback").getAsInt()));
        }
        /**
         * Dispatches on method name alone; unmatched default methods run their interface body
         * against the proxy, and anything else fails with AssertionError.
         */
        @Override public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            final var name = method.getName();
            if (name.equals("getBiome")) {
                event("biome " + xyz((BlockPos) args[0]));
                if (biome == null) throw new IllegalStateException("missing fixture biome");
                return biome;
            }
            // Not logged, so random access never advances calls.
            if (name.equals("getRandom")) return random;
            // Logs the same "get" and "state" lines as getBlockState, but returns the predicate's
            // verdict instead of the state.
            if (name.equals("isStateAtPosition")) {
                final var p = (BlockPos) args[0];
                event("get " + xyz(p));
                final var s = at(p); out.println("state " + Block.getId(s));
                return ((Predicate<BlockState>) args[1]).test(s);
            }
            // Only the single-position overload is handled; other getChunk signatures fall through
            // to the default-method or error branch.
            if (name.equals("getChunk") && args.length == 1 && args[0] instanceof BlockPos pos)
                return chunk(pos);
            // getMinY and the no-argument getHeight are answered silently and match the chunk
            // height range.
            if (name.equals("getMinY")) return -64;
            if (name.equals("getHeight") && (args == null || args.length == 0))
                return 384;
            // The three arguments are logged as given; the result is the fixture's "height" or 64,
            // whatever the position or heightmap type.
            if (name.equals("getHeight") && args.length == 3) {
                event("height " + args[0] + " " + args[1] + " " + args[2]);
                return f.has("height") ? f.get("height").getAsInt() : 64;
            }
            // Sea level comes from "sea", otherwise 63, and is not logged.
            if (name.equals("getSeaLevel")) return f.has("sea") ? f.get("sea").getAsInt() : 63;
            if (name.equals("getBlockState")) {
                final var p = (BlockPos) args[0];
                event("get " + xyz(p));
                final var s = at(p);
                out.println("state " + Block.getId(s));
                return s;
            }
            if (name.equals("getFluidState")) {
                final var p = (BlockPos) args[0];
                event("fluid " + xyz(p));
                // A "fluid" state id, when present, supplies the fluid at every position;
                // otherwise the block state at the position is used.
                return (f.has("fluid") ? Block.stateById(f.get("fluid").getAsInt()) : at(p)).getFluidState();
            }
            // Only block light is answered here; other light layers fall through to the default or
            // error branch.
            if (name.equals("getBrightness") && args[0] == LightLayer.BLOCK) {
                event("blocklight " + xyz((BlockPos) args[1]));
                return f.get("brightness").getAsInt();
            }
            if (name.equals("getRawBrightness")) {
                // args[1] is logged but does not change the returned "brightness".
                event("light " + xyz((BlockPos) args[0]) + " " + args[1]);
                return f.get("brightness").getAsInt();
            }
            if (name.equals("getBlockEntity")) {
                final var p = ((BlockPos) args[0]).immutable();
                event("entity " + xyz(p));
                // "loot_entity" takes precedence: when present, "gateway_entity" is ignored.
                final var gateway = f.has("gateway_entity") ? f.get("gateway_entity").getAsString() : "none";
                if (f.has("loot_entity")) {
                    final var loot = f.get("loot_entity").getAsString();
                    if (loot.equals("chest")) return lootContainers.computeIfAbsent(p,
                            position -> new ChestBlockEntity(position, Blocks.CHEST.defaultBlockState()));
                    // A fresh gateway entity, not cached, so it is neither dumped nor a chest.
                    if (loot.equals("other")) return new TheEndGatewayBlockEntity(p, Blocks.END_GATEWAY.defaultBlockState());
                    return null;
                }
                // A fresh shulker box each call, likewise not cached.
                if (gateway.equals("other")) return new ShulkerBoxBlockEntity(p, Blocks.SHULKER_BOX.defaultBlockState());
                if (gateway.equals("gateway")) return gateways.computeIfAbsent(p,
                        value -> new TheEndGatewayBlockEntity(value, Blocks.END_GATEWAY.defaultBlockState()) {
                            // setChanged is routed through event, so it appears in the trace,
                            // counts toward calls and can trigger Stop.
                            @Override public void setChanged() {
                                event("gateway_changed " + xyz(value));
                            }
                        });
                return null;
            }
            if (name.equals("destroyBlock")) {
                // Only the three-argument form with a null entity is accepted; other calls throw.
                if (args.length != 3 || args[2] != null)
                    throw new UnsupportedOperationException("only no-entity destruction is defined in this fixture");
                final var p = ((BlockPos) args[0]).immutable();
                event("destroy " + xyz(p) + " " + args[1]);
                // "destroy_success" defaults to true; on success the position becomes air in the
                // stored states.
                final var destroyed = !f.has("destroy_success") || f.get("destroy_success").getAsBoolean();
                if (destroyed) states.put(p, Blocks.AIR.defaultBlockState());
                out.println("destroyed " + destroyed);
                return destroyed;
            }
            if (name.equals("setBlock")) {
                final var p = ((BlockPos) args[0]).immutable();
                final var s = (BlockState) args[1];
                // Captured before event increments the counter, so the rejection rule uses this
                // call's own index: with "reject": 3, a set logged at index 3 is refused and one
                // at index 4 is written.
                final var callIndex = calls;
                // If this event triggers Stop, the write is not performed.
                event("set " + xyz(p) + " " + Block.getId(s) + " " + args[2]);
                // A non-zero "reject" refuses writes whose call index is a multiple of it.
                final var every = f.get("reject").getAsInt();
                final var updated = every == 0 || callIndex % every != 0;
                if (updated) states.put(p, s);
                out.println("written " + updated);
                return updated;
            }
            // Fluid and block ticks share a name and are told apart by the type of the second
            // argument.
            if (name.equals("scheduleTick") && args[1] instanceof Fluid fluid) {
                event("fluidtick " + xyz((BlockPos) args[0]) + " " + BuiltInRegistries.FLUID.getKey(fluid) + " " + args[2]);
                return null;
            }
            if (name.equals("scheduleTick")) {
                // A block tick is logged with the id of that block's default state.
                event("tick " + xyz((BlockPos) args[0]) + " " + Block.getId(((Block) args[1]).defaultBlockState()) + " " + args[2]);
                return null;
            }
            if (method.isDefault())
                return InvocationHandler.invokeDefault(proxy, method, args);
            throw new AssertionError(method);
        }
    }

    /**
     * args[0] is the mode and also names the output file, for example "run" writes run.txt;
     * args[1] is the data directory.
     */
    public static void main(final String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        // Built-in registries must be bootstrapped before any block, fluid or codec lookup below.
        Bootstrap.bootStrap();
        final var directory = Path.of(args[1]);
        if (args[0].equals("export")) {
            VanillaBlockSurvivalOracle.main(args);
            final var out = new JsonObject();
            final var doublePlants = new JsonArray();
            final var mossyCarpets = new JsonArray();
            for (final var block : BuiltInRegistries.BLOCK) {
                final var id = BuiltInRegistries.BLOCK.getKey(block).toString();
                if (block instanceof DoublePlantBlock) doublePlants.add(id);
                if (block instanceof MossyCarpetBlock) mossyCarpets.add(id);
            }
            out.add("double_plants", doublePlants);
            out.add("mossy_carpets", mossyCarpets);
            Files.writeString(directory.resolve("placement-definitions.json"), out.toString());
            return;
        }
        // Tags from both files are bound once, before any fixture runs.
        VanillaHeightmapOracle.bindTags(JsonParser.parseString(
                Files.readString(directory.resolve("tags.json"))).getAsJsonObject());
        // bindFluidTags is not public, so it is called through reflection.
        final var bindFluidTags =
                VanillaBlockSurvivalOracle.class.getDeclaredMethod("bindFluidTags", JsonObject.class);
        bindFluidTags.setAccessible(true);
        bindFluidTags.invoke(null, JsonParser.parseString(
                Files.readString(directory.resolve("fluid-tags.json"))).getAsJsonObject());
        final var providers = new MappedRegistry<>(
                Registries.BLOCK_STATE_PROVIDER, Lifecycle.stable());
        final var features = new MappedRegistry<>(Registries.FEATURE, Lifecycle.stable());
        final var placed = new MappedRegistry<>(Registries.PLACED_FEATURE, Lifecycle.stable());
        // Codecs resolve registry references only through these five registries; any other
        // registry key yields empty and makes that reference fail to decode.
        final var ops = RegistryOps.create(JsonOps.INSTANCE, new RegistryOps.RegistryInfoLookup() {
            @Override @SuppressWarnings("unchecked")
            public <T> Optional<HolderGetter<T>> lookup(final ResourceKey<? extends Registry<? extends T>> key) {
                if (key.equals(Registries.FEATURE)) return Optional.of((HolderGetter<T>) features);
                if (key.equals(Registries.PLACED_FEATURE)) return Optional.of((HolderGetter<T>) placed);
                if (key.equals(Registries.BLOCK_STATE_PROVIDER)) return Optional.of((HolderGetter<T>) providers);
                if (key.equals(Registries.FLUID)) return Optional.of((HolderGetter<T>) BuiltInRegistries.FLUID);
                if (key.equals(Registries.BLOCK)) return Optional.of((HolderGetter<T>) BuiltInRegistries.BLOCK);
                return Optional.empty();
            }
        });
        for (final var entry : JsonParser.parseString(
                Files.readString(directory.resolve("catalog.json"))).getAsJsonObject().entrySet()) {
            // getOrThrow makes a bad catalog entry abort the whole run, unlike fixture
            // definitions, which only print "decode error".
            final var provider = BlockStateProvider.DIRECT_CODEC.parse(ops,
                    JsonParser.parseString(entry.getValue().getAsString())).getOrThrow();
            providers.register(ResourceKey.create(
                    Registries.BLOCK_STATE_PROVIDER, Identifier.parse(entry.getKey())),
                    provider, RegistrationInfo.BUILT_IN);
        }
        // Providers are frozen before features are parsed, and features before placed features, so
        // each later catalog can refer to entries of the earlier ones.
        providers.freeze();
        final var featureCatalog = JsonParser.parseString(
                Files.readString(directory.resolve("feature-catalog.json"))).getAsJsonObject();
        for (final var entry : featureCatalog.getAsJsonObject("features").entrySet()) {
            final var feature = Feature.DIRECT_CODEC.parse(ops,
                    JsonParser.parseString(entry.getValue().getAsString())).getOrThrow();
            features.register(ResourceKey.create(Registries.FEATURE, Identifier.parse(entry.getKey())),
                    feature, RegistrationInfo.BUILT_IN);
        }
        features.freeze();
        for (final var entry : featureCatalog.getAsJsonObject("placed").entrySet()) {
            final var value = PlacedFeature.DIRECT_CODEC.parse(ops,
                    JsonParser.parseString(entry.getValue().getAsString())).getOrThrow();
            placed.register(ResourceKey.create(
                    Registries.PLACED_FEATURE, Identifier.parse(entry.getKey())),
                    value, RegistrationInfo.BUILT_IN);
        }
        placed.freeze();
        // The placement context is borrowed from VanillaPlacementOracle with min Y -64, height 384
        // and sea level 63; only its chunk generator is kept.
        final var context = VanillaPlacementOracle.class.getDeclaredMethod("context", JsonObject.class);
        context.setAccessible(true);
        final var contextInput = new JsonObject();
        contextInput.add("context", JsonParser.parseString("[-64,384,63]"));
        final ChunkGenerator generator = ((PlacementContext)
                context.invoke(null, contextInput)).generator();
        try (final PrintWriter out = new PrintWriter(
                Files.newBufferedWriter(directory.resolve(args[0] + ".txt")));
                final Stream<String> lines = Files.lines(directory.resolve("inputs.txt"))) {
            // Each input line is a complete JSON fixture, processed in file order.
            for (final var text : (Iterable<String>) lines::iterator) {
                final var f = JsonParser.parseString(text).getAsJsonObject();
                final var seed = f.get("seed").getAsLong();
                final var worldSeed = f.get("world_seed").getAsLong();
                final var legacy = f.get("legacy").getAsBoolean();
                // "legacy" selects the random family for both sources, so placement and world
                // randomness always use the same algorithm.
                final RandomSource placementRandom = legacy ? new LegacyRandomSource(seed) : new XoroshiroRandomSource(seed);
                final RandomSource worldRandom = legacy ? new LegacyRandomSource(worldSeed) : new XoroshiroRandomSource(worldSeed);
                Optional<Feature> decoded;
                // Decoding errors of these two types turn into an empty result; the trace then
                // shows "decode error" and skips placement.
                try {
                    decoded = decode(ops, f);
                } catch (IllegalArgumentException | IllegalStateException invalid) {
                    decoded = Optional.empty();
                }
                if (decoded.isEmpty()) {
                    out.println("decode error");
                } else {
                    out.println("decode ok");
                    final var world = new World(f, out, worldRandom);
                    final var proxy = (WorldGenLevel) Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(),
                            new Class<?>[] {WorldGenLevel.class}, world);
                    final var origin = pos(f.getAsJsonArray("origin"));
                    // "repeats" is read on every pass; zero repeats still prints the "tail" line.
                    for (var repeat = 0; repeat < f.get("repeats").getAsInt(); ++repeat) {
                        // Only the counter is reset; the stored world and both randoms continue
                        // from the previous repeat.
                        world.calls = 0;
                        try {
                            out.println("place " + decoded.get().place(proxy, generator, placementRandom, origin));
                        } catch (final Stop | IllegalArgumentException ignored) {
                            out.println("place error");
                        }
                        // Drawing one more value from each random shows how much placement
                        // consumed, and also advances both sources for the next repeat.
                        out.println("next " + placementRandom.nextLong() + " " + worldRandom.nextLong());
                        out.println("calls " + world.calls);
                        for (final var state : world.states.entrySet())
                            out.println("stored " + xyz(state.getKey()) + " " + Block.getId(state.getValue()));
                        // Only cached chests that received a loot table are reported, with the
                        // table id and seed.
                        for (final var container : world.lootContainers.entrySet())
                            if (container.getValue().getLootTable() != null)
                                out.println("loot " + xyz(container.getKey()) + " "
                                        + container.getValue().getLootTable().identifier() + " "
                                        + container.getValue().getLootTableSeed());
                        for (final var entry : world.gateways.entrySet()) {
                            // Exit position and exact-teleport flag are private, so they are read
                            // by reflection for each cached gateway.
                            final var exit = TheEndGatewayBlockEntity.class.getDeclaredField("exitPortal");
                            exit.setAccessible(true);
                            final var exact = TheEndGatewayBlockEntity.class.getDeclaredField("exactTeleport");
                            exact.setAccessible(true);
                            out.println("gateway " + xyz(entry.getKey()) + " "
                                    + xyz((BlockPos) exit.get(entry.getValue())) + " "
                                    + exact.getBoolean(entry.getValue()));
                        }
                        out.println("end");
                    }
                }
                // Printed for every fixture, including ones that failed to decode, so both random
                // streams are always checked.
                out.println("tail " + placementRandom.nextLong() + " " + worldRandom.nextLong());
                // Clears the biome temperature caches gathered while decoding and running this
                // fixture before the next line is read.
                for (final var cache : fixtureCaches) cache.remove();
                fixtureCaches.clear();
            }
        }
    }
}
