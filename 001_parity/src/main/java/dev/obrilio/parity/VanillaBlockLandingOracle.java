/*
 * Runs the game's own block landing code (fallOn or bounceOn) for one scripted case per input line
 * and records every call it makes into the world, entity, server and random source as a text
 * trace. In "export" mode it instead writes JSON describing which landing behaviour each
 * registered block inherits, plus the state id table. In trace mode, main reads inputs.txt, fills
 * a fresh Data per case, and allocates fake entities, levels, server, game rules and damage
 * sources without running constructors. Each override logs through Data.query and answers from
 * that case's JSON. Data.query throws Stop when the call count reaches "fail", which cuts the
 * landing short and prints "error".
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.SystemReport;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.debugchart.SampleLogger;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.HayBlock;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.level.block.ShelfMushroomBlock;
import net.minecraft.world.level.block.SlimeBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TurtleEggBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.LevelTickAccess;

/**
 * Holds the two entry modes and the fakes they use. The static unsafe and allocate fields are set
 * once in main, before any make call in trace mode.
 */
public final class VanillaBlockLandingOracle {

    /**
     * args[0] is the mode and args[1] the working directory. Any mode other than "export" runs the
     * trace and writes to a file named after the mode, so "run" writes run.txt. Version detection
     * and bootstrap come first because Block.stateById, the registries and the SoundEvents
     * constants used below need the game's registries initialised.
     */
    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        Path directory = Path.of(args[1]);
        if (args[0].equals("export")) {
            export(directory);
            return;
        }
        // Reaches sun.misc.Unsafe by reflection so that make can create entities, levels and the
        // server without their constructors. Those constructors would dereference the null
        // arguments passed in the fake subclasses.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        unsafe = unsafeField.get(null);
        allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        // The entity's dimensions field is written directly because a constructor-less entity has
        // it null. Without this, any size-based query from the landing code would fail.
        Field dimensions = Entity.class.getDeclaredField("dimensions");
        dimensions.setAccessible(true);
        // The input's "kind" integer indexes this array, so 0 is a marker, 2 a player, 7 primed
        // TNT. Reordering or inserting entries changes the meaning of every existing input line.
        Class<?>[] kinds = {
                Other.class,
                Living.class,
                Human.class,
                Undead.class,
                Reptile.class,
                Flying.class,
                Item.class,
                Tnt.class
        };
        // The writer and the line stream close together at the end, including when an
        // AssertionError or unsupported call escapes and ends the run early.
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(directory.resolve(args[0] + ".txt")));
                Stream<String> lines = Files.lines(directory.resolve("inputs.txt"))) {
            // The method reference turns the stream into an Iterable so it can be walked with
            // for-each. Each line must be one complete JSON object.
            for (String line : (Iterable<String>) lines::iterator) {
                JsonObject input = JsonParser.parseString(line).getAsJsonObject();
                // A new Data per line resets the call counter, the current block state and the
                // occupants. No trace state carries over from one case to the next.
                Data data = new Data();
                data.input = input;
                data.out = out;
                data.state = Block.stateById(input.get("state").getAsInt());
                // Back-references are assigned after make because no constructor ran. Every fake
                // reads its answers through its data field, so leaving one unset ends in a
                // NullPointerException on its first call.
                data.sources = make(Sources.class);
                data.sources.data = data;
                // Two separately allocated sources are only ever compared by identity in
                // Data.damage. This lets the trace say which source the landing code asked for
                // without any of their fields being initialised.
                data.sources.fall = make(DamageSource.class);
                data.sources.stalagmite = make(DamageSource.class);
                data.rules = make(Rules.class);
                data.rules.data = data;
                data.server = make(Server.class);
                data.server.data = data;
                // This proxy supports only nextFloat and one-argument nextInt. Every nextFloat
                // call returns the same "random_float" value, and nextInt returns "random_int"
                // whatever bound is passed, although the bound is logged. Any other method raises
                // AssertionError, which the Stop handler does not catch, so the whole run ends.
                data.random = (RandomSource) Proxy.newProxyInstance(
                        RandomSource.class.getClassLoader(),
                        new Class<?>[] {RandomSource.class},
                        (proxy, method, values) -> {
                            if (method.getName().equals("nextFloat")) {
                                data.query("float");
                                return single(input.get("random_float"));
                            }
                            if (method.getName().equals("nextInt") && values.length == 1) {
                                data.query("int " + values[0]);
                                return input.get("random_int").getAsInt();
                            }
                            throw new AssertionError(method);
                        });
                // The "server" flag chooses the level type. Only ServerWorld is a ServerLevel and
                // only it overrides getGameRules, so code that tests for a server level sees
                // different answers depending on this flag.
                Level level = data.flag("server") ? make(ServerWorld.class) : make(ClientWorld.class);
                if (level instanceof ServerWorld world) {
                    world.data = data;
                } else {
                    ((ClientWorld) level).data = data;
                }
                // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException and ends the run.
                Class<?> kind = kinds[input.get("kind").getAsInt()];
                Entity entity = (Entity) make(kind);
                // Each kind class declares its own data field, because they extend unrelated game
                // classes. That is why the field is looked up on the chosen class rather than set
                // through a shared type.
                kind.getDeclaredField("data").set(entity, data);
                // Width and height arrive as 8-digit hex float bits, so "3f800000" gives 1.0f, and
                // are kept exact through single.
                dimensions.set(entity, EntityDimensions.scalable(single(input.get("width")), single(input.get("height"))));
                data.occupants = new ArrayList<>();
                // Each occupant's id equals its index in the list. Occupant.teleportRelative
                // relies on this to find the next occupant as id + 1.
                for (JsonElement value : input.getAsJsonArray("entities")) {
                    Occupant occupant = make(Occupant.class);
                    occupant.data = data;
                    occupant.id = data.occupants.size();
                    occupant.setBoundingBox(box(value));
                    data.occupants.add(occupant);
                }
                JsonArray landed = input.getAsJsonArray("position");
                BlockPos landing = new BlockPos(
                        landed.get(0).getAsInt(),
                        landed.get(1).getAsInt(),
                        landed.get(2).getAsInt());
                BlockState state = data.state;
                try {
                    // The distance is decoded from hex double bits in both branches, so the
                    // landing code receives exactly the value the input encoded.
                    if (data.flag("bounce")) {
                        state.getBlock().bounceOn(level, state, landing, entity, number(input.get("distance")));
                    } else {
                        state.getBlock().fallOn(
                                level,
                                state,
                                landing,
                                entity,
                                number(input.get("distance")));
                    }
                    // "ok" is printed only when the landing method returns normally. Stop means
                    // the scripted failure point was reached; it can come from any fake along the
                    // way. Any other exception is not caught here and ends the run.
                    out.println("ok");
                } catch (Stop ignored) {
                    out.println("error");
                }
                // data.state starts as the input state and changes only through Data.set or
                // Data.destroy when "write" is true. The printed id is therefore the state the
                // fake world ended with.
                out.println("state " + Block.getId(data.state));
                // Occupant boxes are printed after the landing call, so any teleportRelative
                // moves, including the extra shifts from "mutate", appear here in id order.
                for (Occupant occupant : data.occupants) {
                    out.println(bounds("final " + occupant.id, occupant.getBoundingBox()));
                }
                // The count includes the query that threw Stop. With "fail" 2, queries 0 and 1
                // pass, the third compares 2 == 2 and throws, and the line reads "queries 3".
                out.println("queries " + data.calls);
            }
        }
    }

    /**
     * Checks every registered block against the landing behaviours modelled here and aborts with
     * AssertionError on the first one that does not fit. It then writes landing-definitions.json,
     * keyed by block id, and landing-states.json, which lists every state id with its block name.
     */
    static void export(Path directory) throws Exception {
        VanillaCollisionOracle.main(new String[] {"generate", directory.toString()});
        VanillaMovementRegistryOracle.export(directory);
        JsonObject definitions = new JsonObject();
        JsonArray states = new JsonArray();
        // baseBlock and soundType are private, so they are opened by reflection and then read per
        // block below.
        Field base = FarmlandBlock.class.getDeclaredField("baseBlock");
        base.setAccessible(true);
        Field sound = BlockBehaviour.class.getDeclaredField("soundType");
        sound.setAccessible(true);
        Set<Class<?>> fall = Set.of(
                Block.class,
                HayBlock.class,
                HoneyBlock.class,
                SlimeBlock.class,
                PowderSnowBlock.class,
                PointedDripstoneBlock.class,
                FarmlandBlock.class,
                TurtleEggBlock.class);
        for (Block block : BuiltInRegistries.BLOCK) {
            // getMethod finds the public fallOn visible on the block's runtime class.
            // getDeclaringClass names the class whose override actually applies, so a block that
            // inherits farmland behaviour reports FarmlandBlock.
            Class<?> declaredFall = block.getClass()
                    .getMethod(
                            "fallOn",
                            Level.class,
                            BlockState.class,
                            BlockPos.class,
                            Entity.class,
                            double.class)
                    .getDeclaringClass();
            // A block whose fallOn comes from any class outside this set stops the export, with
            // that class as the message.
            if (!fall.contains(declaredFall)) {
                throw new AssertionError(declaredFall);
            }
            Class<?> declaredBounce = block.getClass()
                    .getMethod(
                            "bounceOn",
                            Level.class,
                            BlockState.class,
                            BlockPos.class,
                            Entity.class,
                            double.class)
                    .getDeclaringClass();
            // Only the base Block and ShelfMushroomBlock versions of bounceOn are accepted, so
            // "bounce" below is true only for blocks that inherit the shelf mushroom's version.
            if (declaredBounce != Block.class && declaredBounce != ShelfMushroomBlock.class) {
                throw new AssertionError(declaredBounce);
            }
            JsonObject value = new JsonObject();
            value.addProperty("fall", declaredFall.getSimpleName());
            value.addProperty("bounce", declaredBounce == ShelfMushroomBlock.class);
            // Farmland-style blocks record the block they are based on, written as its registry
            // key.
            if (declaredFall == FarmlandBlock.class) {
                Block parent = (Block) base.get(block);
                value.addProperty("base", BuiltInRegistries.BLOCK.getKey(parent).toString());
            }
            if (declaredFall == HoneyBlock.class) {
                SoundType type = (SoundType) sound.get(block);
                // Volume and pitch are written as 8-digit float bits so the exact values survive
                // the JSON round trip. Single decodes the same format.
                value.addProperty("volume", String.format("%08x", Float.floatToIntBits(type.getVolume())));
                value.addProperty("pitch", String.format("%08x", Float.floatToIntBits(type.getPitch())));
                // Export stops if a honey-style block's fall sound is not HONEY_BLOCK_FALL. The
                // definition therefore carries only volume and pitch, never a sound.
                if (type.getFallSound() != SoundEvents.HONEY_BLOCK_FALL) {
                    throw new AssertionError();
                }
            }
            definitions.add(BuiltInRegistries.BLOCK.getKey(block).toString(), value);
        }
        // Walks the whole state id registry so every id Block.stateById accepts in trace mode has
        // a name entry.
        for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
            JsonObject value = new JsonObject();
            value.addProperty("id", Block.getId(state));
            value.addProperty("name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            states.add(value);
        }
        Files.writeString(directory.resolve("landing-definitions.json"), definitions.toString());
        Files.writeString(directory.resolve("landing-states.json"), states.toString());
    }

    /**
     * Per-case state shared by every fake. It holds the parsed input, the output writer, a running
     * query count, the current block state, the shared fakes and the occupant list.
     */
    static final class Data {
        JsonObject input;
        PrintWriter out;
        int calls;
        BlockState state;
        Sources sources;
        Rules rules;
        Server server;
        RandomSource random;
        List<Occupant> occupants;

        /**
         * JsonObject.get returns null for a missing key, so a flag absent from the input throws
         * NullPointerException rather than reading as false.
         */
        boolean flag(String name) {
            return input.get(name).getAsBoolean();
        }

        /**
         * The line is printed before the check, so the query that triggers Stop still appears in
         * the output. The post-increment compares the old count: with "fail" 0 the very first
         * query throws. A negative "fail" is never equal to the count, so such a case runs to
         * completion.
         */
        void query(String value) {
            out.println(value);
            if (calls++ == input.get("fail").getAsInt()) {
                throw new Stop();
            }
        }

        /**
         * Logs the distance as 16 hex digits and the multiplier as 8, then labels the source by
         * identity: "fall", "stalagmite", or "unknown" for any other instance. The boolean result
         * comes straight from the "damage" flag, so the entity's own damage logic never runs.
         */
        boolean damage(double fall, float multiplier, DamageSource source) {
            query("damage " + String.format("%016x", Double.doubleToLongBits(fall))
                    + " " + String.format("%08x", Float.floatToIntBits(multiplier))
                    + " " + (source == sources.fall
                    ? "fall"
                    : source == sources.stalagmite ? "stalagmite" : "unknown"));
            return flag("damage");
        }

        void entitySound(SoundEvent value, float volume, float pitch) {
            query("entity-sound " + sound(value)
                    + " " + String.format("%08x", Float.floatToIntBits(volume))
                    + " " + String.format("%08x", Float.floatToIntBits(pitch)));
        }

        /**
         * The request is always logged, but the state changes only when "write" is true, and the
         * same flag is returned. This lets a case model a world that refuses the change.
         */
        boolean set(BlockPos position, BlockState value, int flags) {
            query("set " + pos(position) + " " + Block.getId(value) + " " + flags);
            if (flag("write")) {
                state = value;
            }
            return flag("write");
        }

        /**
         * A successful destroy replaces the current state with air, which is what main prints as
         * the final state. The drop flag is only logged.
         */
        boolean destroy(BlockPos position, boolean drop) {
            query("destroy " + pos(position) + " " + drop);
            if (flag("write")) {
                state = Blocks.AIR.defaultBlockState();
            }
            return flag("write");
        }

        /**
         * Records the event kind by identity against BLOCK_CHANGE and BLOCK_DESTROY, the affected
         * state id, and only whether a source entity was given, not which one.
         */
        void event(Holder<GameEvent> value, BlockPos position, GameEvent.Context context) {
            query("event " + (value == GameEvent.BLOCK_CHANGE
                    ? "change"
                    : value == GameEvent.BLOCK_DESTROY ? "destroy" : "unknown")
                    + " " + pos(position)
                    + " " + Block.getId(context.affectedState())
                    + " " + (context.sourceEntity() != null));
        }

        /**
         * Only sounds with no source entity and the BLOCKS category are accepted. Anything else
         * raises AssertionError, which escapes the Stop handler and ends the run.
         */
        void blockSound(Entity source, BlockPos position, SoundEvent value, SoundSource category, float volume, float pitch) {
            if (source != null || category != SoundSource.BLOCKS) {
                throw new AssertionError();
            }
            query("block-sound " + pos(position) + " " + sound(value)
                    + " " + String.format("%08x", Float.floatToIntBits(volume))
                    + " " + String.format("%08x", Float.floatToIntBits(pitch)));
        }

        /**
         * An exclusion entity is not supported and raises AssertionError. The query box is logged,
         * but every occupant is returned whatever the bounds are. The list is a copy, so a caller
         * changing it does not change data.occupants.
         */
        List<Entity> entities(Entity excluded, AABB bounds) {
            if (excluded != null) {
                throw new AssertionError();
            }
            query(bounds("entities", bounds));
            return new ArrayList<>(occupants);
        }
    }

    static Object unsafe;
    static Method allocate;

    // Allocates an instance without running any constructor.
    static <T> T make(Class<T> type) {
        // If main has not set allocate, invoke throws NullPointerException, and that surfaces as
        // AssertionError here like any reflection failure.
        try {
            return type.cast(allocate.invoke(unsafe, type));
        } catch (Exception exception) {
            throw new AssertionError(exception);
        }
    }

    /**
     * Parses 16 hex digits as raw double bits, so "3ff0000000000000" is 1.0. The unsigned parse is
     * needed because patterns with the sign bit set, such as "bff0000000000000" for -1.0, exceed
     * Long.MAX_VALUE.
     */
    static double number(JsonElement element) {
        return Double.longBitsToDouble(Long.parseUnsignedLong(element.getAsString(), 16));
    }

    /**
     * The float counterpart of number: "3f800000" gives 1.0f, and the unsigned parse likewise
     * allows negative values such as "bf800000".
     */
    static float single(JsonElement element) {
        return Float.intBitsToFloat(Integer.parseUnsignedInt(element.getAsString(), 16));
    }

    static String pos(BlockPos position) {
        return position.getX() + " " + position.getY() + " " + position.getZ();
    }

    /**
     * Prints the tag followed by the six corners in min-x, min-y, min-z, max-x, max-y, max-z
     * order, each as exact 16-digit double bits.
     */
    static String bounds(String tag, AABB value) {
        return String.format("%s %016x %016x %016x %016x %016x %016x",
                tag,
                Double.doubleToLongBits(value.minX),
                Double.doubleToLongBits(value.minY),
                Double.doubleToLongBits(value.minZ),
                Double.doubleToLongBits(value.maxX),
                Double.doubleToLongBits(value.maxY),
                Double.doubleToLongBits(value.maxZ));
    }

    /**
     * Reads a six-element array of hex double bits in the same corner order that bounds prints, so
     * a box survives a round trip unchanged.
     */
    static AABB box(JsonElement element) {
        JsonArray values = element.getAsJsonArray();
        return new AABB(
                number(values.get(0)),
                number(values.get(1)),
                number(values.get(2)),
                number(values.get(3)),
                number(values.get(4)),
                number(values.get(5)));
    }

    /**
     * Maps each sound the landing paths may use to a short label, comparing by identity. Any other
     * event raises AssertionError and ends the run rather than being logged as unknown.
     */
    static String sound(SoundEvent value) {
        if (value == SoundEvents.HONEY_BLOCK_SLIDE) {
            return "honey-slide";
        }
        if (value == SoundEvents.HONEY_BLOCK_FALL) {
            return "honey-fall";
        }
        if (value == SoundEvents.TURTLE_EGG_BREAK) {
            return "egg-break";
        }
        if (value == SoundEvents.SHELF_MUSHROOM_BOUNCE) {
            return "mushroom";
        }
        if (value == SoundEvents.GENERIC_SMALL_FALL) {
            return "small";
        }
        if (value == SoundEvents.GENERIC_BIG_FALL) {
            return "big";
        }
        throw new AssertionError(value);
    }

    /**
     * Unchecked, so it can pass through the game's landing methods without being declared. Only
     * the catch in main handles it.
     */
    static final class Stop extends RuntimeException {
    }

    /**
     * A marker entity used as another entity standing on or near the landing block. Instances come
     * only from make, so this constructor and its null arguments never run.
     */
    static final class Occupant extends Marker {
        Data data;
        int id;

        Occupant() {
            super(null, null);
        }

        @Override
        public void teleportRelative(double dx, double dy, double dz) {
            data.query("teleport " + id
                    + " " + String.format("%016x", Double.doubleToLongBits(dx))
                    + " " + String.format("%016x", Double.doubleToLongBits(dy))
                    + " " + String.format("%016x", Double.doubleToLongBits(dz)));
            setBoundingBox(getBoundingBox().move(dx, dy, dz));
            if (data.flag("mutate") && id + 1 < data.occupants.size()) {
                Occupant other = data.occupants.get(id + 1);
                other.setBoundingBox(other.getBoundingBox().move(0.0, 0.125, 0.0));
            }
        }
    }

    /**
     * Kind 0. The eight kind classes share the same four overrides, which route damage, bounce
     * suppression, damage sources and entity sounds through Data. Only the living kinds add
     * getFallSounds.
     */
    static final class Other extends Marker {
        Data data;

        Other() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }
    }

    /**
     * Kind 1, an armor stand. Its fall sounds are fixed to the generic small and big falls, which
     * sound maps to "small" and "big".
     */
    static final class Living extends ArmorStand {
        Data data;

        Living() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }

        @Override
        public LivingEntity.Fallsounds getFallSounds() {
            data.query("fall-sounds");
            return new LivingEntity.Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
        }
    }

    /**
     * Kind 2, a player whose game mode is always survival. gameMode is not logged, so reading it
     * never counts towards "fail".
     */
    static final class Human extends Player {
        Data data;

        Human() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }

        @Override
        public LivingEntity.Fallsounds getFallSounds() {
            data.query("fall-sounds");
            return new LivingEntity.Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
        }

        @Override
        public GameType gameMode() {
            return GameType.SURVIVAL;
        }
    }

    /**
     * Kind 3, a zombie, with the same overrides and fixed fall sounds as Living.
     */
    static final class Undead extends Zombie {
        Data data;

        Undead() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }

        @Override
        public LivingEntity.Fallsounds getFallSounds() {
            data.query("fall-sounds");
            return new LivingEntity.Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
        }
    }

    /**
     * Kind 4, a turtle, with the same overrides and fixed fall sounds as Living.
     */
    static final class Reptile extends Turtle {
        Data data;

        Reptile() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }

        @Override
        public LivingEntity.Fallsounds getFallSounds() {
            data.query("fall-sounds");
            return new LivingEntity.Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
        }
    }

    /**
     * Kind 5, a bat, with the same overrides and fixed fall sounds as Living.
     */
    static final class Flying extends Bat {
        Data data;

        Flying() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }

        @Override
        public LivingEntity.Fallsounds getFallSounds() {
            data.query("fall-sounds");
            return new LivingEntity.Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
        }
    }

    /**
     * Kind 6, an item entity. Like Other and Tnt it has no getFallSounds override.
     */
    static final class Item extends ItemEntity {
        Data data;

        Item() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }
    }

    /**
     * Kind 7, primed TNT, with the same four overrides as Other.
     */
    static final class Tnt extends PrimedTnt {
        Data data;

        Tnt() {
            super(null, null);
        }

        @Override
        public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
            return data.damage(fall, multiplier, source);
        }

        @Override
        public boolean isSuppressingBounce() {
            data.query("suppress");
            return data.flag("suppress");
        }

        @Override
        public DamageSources damageSources() {
            data.query("entity-sources");
            return data.sources;
        }

        @Override
        public void playSound(SoundEvent value, float volume, float pitch) {
            data.entitySound(value, volume, pitch);
        }
    }

    static final class ClientWorld extends Level {
        Data data;

        ClientWorld() {
            super(null, null, null, null, false, false, 0L, 0);
        }

        @Override
        public boolean isClientSide() {
            // The answer comes from the "client" flag, separate from "server". An input can
            // therefore describe a server level that reports itself as client-side, or the
            // reverse.
            data.query("client");
            return data.flag("client");
        }

        @Override
        public RandomSource getRandom() {
            data.query("random");
            return data.random;
        }

        @Override
        public DamageSources damageSources() {
            data.query("level-sources");
            return data.sources;
        }

        @Override
        public MinecraftServer getServer() {
            data.query("server");
            return data.server;
        }

        @Override
        public void playSound(Entity source, BlockPos position, SoundEvent value, SoundSource category, float volume, float pitch) {
            data.blockSound(source, position, value, category, volume, pitch);
        }

        @Override
        public void broadcastEntityEvent(Entity source, byte event) {
            data.query("broadcast " + event);
        }

        @Override
        public boolean setBlock(BlockPos position, BlockState value, int flags) {
            return data.set(position, value, flags);
        }

        @Override
        public boolean destroyBlock(BlockPos position, boolean drop) {
            return data.destroy(position, drop);
        }

        @Override
        public void gameEvent(Holder<GameEvent> value, BlockPos position, GameEvent.Context context) {
            data.event(value, position, context);
        }

        @Override
        public void levelEvent(int type, BlockPos position, int data) {
            // The parameter named data shadows the field, so the field is reached through
            // this.data. ServerWorld names the parameter value instead.
            this.data.query("level-event " + type + " " + pos(position) + " " + data);
        }

        @Override
        public List<Entity> getEntities(Entity excluded, AABB bounds) {
            return data.entities(excluded, bounds);
        }

        @Override
        public ClockManager clockManager() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void destroyBlockProgress(int breakerId, BlockPos position, int progress) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection dragonParts() {
            throw new UnsupportedOperationException();
        }

        @Override
        public FeatureFlagSet enabledFeatures() {
            throw new UnsupportedOperationException();
        }

        @Override
        public EnvironmentAttributeSystem environmentAttributes() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void explode(Entity entity, DamageSource source, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean fire, Level.ExplosionInteraction interaction, ParticleOptions small, ParticleOptions large, WeightedList emitterTypes, Holder explosionSound) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void gameEvent(Holder event, Vec3 position, GameEvent.Context context) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String gatherChunkSourceStats() {
            throw new UnsupportedOperationException();
        }

        @Override
        public LevelTickAccess getBlockTicks() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ChunkSource getChunkSource() {
            throw new UnsupportedOperationException();
        }

        @Override
        public LevelEntityGetter getEntities() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Entity getEntity(int id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public LevelTickAccess getFluidTicks() {
            throw new UnsupportedOperationException();
        }

        @Override
        public MapItemSavedData getMapData(MapId id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public LevelData.RespawnData getRespawnData() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Scoreboard getScoreboard() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getSeaLevel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Holder getUncachedNoiseBiome(int x, int y, int z) {
            throw new UnsupportedOperationException();
        }

        @Override
        public WorldBorder getWorldBorder() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void levelEvent(Entity entity, int type, BlockPos position, int data) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void playSeededSound(Entity excluded, Entity source, Holder value, SoundSource category, float volume, float pitch, long seed) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void playSeededSound(Entity excluded, double x, double y, double z, Holder value, SoundSource category, float volume, float pitch, long seed) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List players() {
            throw new UnsupportedOperationException();
        }

        @Override
        public RecipeAccess recipeAccess() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void sendBlockUpdated(BlockPos position, BlockState oldState, BlockState newState, int flags) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setRespawnData(LevelData.RespawnData respawnData) {
            throw new UnsupportedOperationException();
        }

        @Override
        public TickRateManager tickRateManager() {
            throw new UnsupportedOperationException();
        }
    }

    static final class ServerWorld extends ServerLevel {
        Data data;

        ServerWorld() {
            super(null, null, null, null, null, null, false, 0L, List.of(), false);
        }

        @Override
        public GameRules getGameRules() {
            data.query("rules");
            return data.rules;
        }

        @Override
        public boolean isClientSide() {
            data.query("client");
            return data.flag("client");
        }

        @Override
        public RandomSource getRandom() {
            data.query("random");
            return data.random;
        }

        @Override
        public DamageSources damageSources() {
            data.query("level-sources");
            return data.sources;
        }

        @Override
        public MinecraftServer getServer() {
            data.query("server");
            return data.server;
        }

        @Override
        public void playSound(Entity source, BlockPos position, SoundEvent value, SoundSource category, float volume, float pitch) {
            data.blockSound(source, position, value, category, volume, pitch);
        }

        @Override
        public void broadcastEntityEvent(Entity source, byte event) {
            data.query("broadcast " + event);
        }

        @Override
        public boolean setBlock(BlockPos position, BlockState value, int flags) {
            return data.set(position, value, flags);
        }

        @Override
        public boolean destroyBlock(BlockPos position, boolean drop) {
            return data.destroy(position, drop);
        }

        @Override
        public void gameEvent(Holder<GameEvent> value, BlockPos position, GameEvent.Context context) {
            data.event(value, position, context);
        }

        @Override
        public void levelEvent(int type, BlockPos position, int value) {
            data.query("level-event " + type + " " + pos(position) + " " + value);
        }

        @Override
        public List<Entity> getEntities(Entity excluded, AABB bounds) {
            return data.entities(excluded, bounds);
        }
    }

    /**
     * Game rules that answer only MOB_GRIEFING, from the "griefing" flag. Asking for any other
     * rule raises AssertionError, so a landing path that reads a new rule fails loudly instead of
     * getting a default.
     */
    static final class Rules extends GameRules {
        Data data;

        Rules() {
            super(FeatureFlagSet.of());
        }

        @Override
        public <T> T get(GameRule<T> rule) {
            if (rule != GameRules.MOB_GRIEFING) {
                throw new AssertionError();
            }
            data.query("mob-griefing");
            // The unchecked cast is sound only because the rule is known to be MOB_GRIEFING, a
            // boolean rule, at this point.
            return (T) Boolean.valueOf(data.flag("griefing"));
        }
    }

    static final class Server extends MinecraftServer {
        Data data;

        public int getMaxPlayers() {
            throw new UnsupportedOperationException();
        }

        Server() {
            super(null, null, null, null, Optional.empty(), null, null, null, null, false, null);
        }

        @Override
        public boolean isUnderSpawnProtection(ServerLevel level, BlockPos position, Player player) {
            data.query("protection " + pos(position));
            return data.flag("protected");
        }

        @Override
        public boolean initServer() {
            throw new UnsupportedOperationException();
        }

        @Override
        public LevelBasedPermissionSet operatorUserPermissions() {
            throw new UnsupportedOperationException();
        }

        @Override
        public PermissionSet getFunctionCompilationPermissions() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean shouldRconBroadcast() {
            throw new UnsupportedOperationException();
        }

        @Override
        public SampleLogger getTickTimeLogger() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isTickTimeLoggingEnabled() {
            throw new UnsupportedOperationException();
        }

        @Override
        public SystemReport fillServerSystemReport(SystemReport report) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isDedicatedServer() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRateLimitPacketsPerSecond() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getCommandSpamThresholdSeconds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getChatSpamThresholdSeconds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean useNativeTransport() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isPublished() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean shouldInformAdmins() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isSingleplayerOwner(NameAndId requester) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Damage sources that return the two identity markers created in main. Each request is logged,
     * so the trace shows which source the landing code looked up before calling causeFallDamage.
     */
    static final class Sources extends DamageSources {
        Data data;
        DamageSource fall;
        DamageSource stalagmite;

        Sources() {
            super(null);
        }

        @Override
        public DamageSource fall() {
            data.query("fall-source");
            return fall;
        }

        @Override
        public DamageSource stalagmite() {
            data.query("stalagmite-source");
            return stalagmite;
        }
    }
}
