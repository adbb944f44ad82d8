/*
 * Works in the directory given in args[1] and, in either mode, first binds the tags from its
 * tags.json. When args[0] is "export", it writes registry-info.json, block-registry.nbt and
 * movement-properties.nbt, which describe block states, default state ids and per-block movement
 * properties. Any other args[0] is a replay run whose output goes to "<args[0]>.txt": first one
 * properties line per block state, then, for each JSON line of inputs.txt, the result of one
 * entity support or movement-factor method, followed by how many block queries it made. A stub
 * level answers those queries from the input's state list and throws Stop at the query index given
 * by "fail".
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Exports registry properties and replays block queries under the selected tag mode. */
public final class VanillaMovementRegistryOracle {
	/**
	 * Unchecked so it can pass through game methods that do not declare it; main catches it and
	 * records it as "error".
	 */
	static final class Stop extends RuntimeException {}
	/**
	 * Names of the BlockBehaviour float fields read by reflection in export; this order fixes both
	 * the Field array and the order of keys written for each block.
	 */
	static final String[] PROPERTIES = {"friction", "speedFactor", "jumpFactor",
		"bounceRestitution", "fallDistanceReduction"};
	/**
	 * Inputs encode doubles as the hex form of their raw 64-bit pattern, for example
	 * "3ff0000000000000" becomes 1.0; parsing as unsigned accepts patterns with the sign bit set.
	 */
	static double number(JsonElement value) {
		return Double.longBitsToDouble(Long.parseUnsignedLong(value.getAsString(), 16));
	}

	static BlockPos position(JsonElement value) {
		JsonArray array = value.getAsJsonArray();
		return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
	}

	static void export(Path directory) throws Exception {
		Field[] fields = new Field[PROPERTIES.length];
		for (int i = 0; i < fields.length; ++i) {
			fields[i] = BlockBehaviour.class.getDeclaredField(PROPERTIES[i]);
			fields[i].setAccessible(true);
		}

		ListTag states = new ListTag();
		CompoundTag defaults = new CompoundTag();
		CompoundTag properties = new CompoundTag();
		for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
			// Each state is encoded with its block and property values, in registry iteration
			// order.
			states.add(BlockState.FULL_CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
			// Only a block's default state is recorded in defaults, mapped from the block id to
			// that state's numeric id.
			if (state == state.getBlock().defaultBlockState()) {
				defaults.putInt(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(), Block.getId(state));
			}
		}
		for (Block block : BuiltInRegistries.BLOCK) {
			CompoundTag value = new CompoundTag();
			for (int i = 0; i < fields.length; ++i) {
				// Private fields are read with getFloat on each block, and a fenceGate flag is
				// added because a block class instead of a field decides it.
				value.putFloat(PROPERTIES[i], fields[i].getFloat(block));
			}
			value.putBoolean("fenceGate", block instanceof FenceGateBlock);
			properties.put(BuiltInRegistries.BLOCK.getKey(block).toString(), value);
		}

		JsonObject registryInfo = new JsonObject();
		// The JSON info holds the state count and the same block-to-default-id map as the NBT
		// defaults.
		registryInfo.addProperty("states", states.size());
		JsonObject defaultIds = new JsonObject();
		for (Block block : BuiltInRegistries.BLOCK) {
			defaultIds.addProperty(BuiltInRegistries.BLOCK.getKey(block).toString(), Block.getId(block.defaultBlockState()));
		}
		registryInfo.add("defaults", defaultIds);
		Files.writeString(directory.resolve("registry-info.json"), registryInfo.toString());

		CompoundTag root = new CompoundTag();
		root.putInt("DataVersion", SharedConstants.getCurrentVersion().dataVersion().version());
		root.put("states", states);
		root.put("defaults", defaults);
		CompoundTag propertyRoot = new CompoundTag();
		propertyRoot.putInt("DataVersion", SharedConstants.getCurrentVersion().dataVersion().version());
		// Both NBT files hold the same states list and DataVersion, so each can be decoded alone.
		propertyRoot.put("states", states);
		propertyRoot.put("blocks", properties);
		try (DataOutputStream stream = new DataOutputStream(Files.newOutputStream(directory.resolve("block-registry.nbt")))) {
			NbtIo.write(root, stream);
		}
		try (DataOutputStream stream = new DataOutputStream(Files.newOutputStream(directory.resolve("movement-properties.nbt")))) {
			NbtIo.write(propertyRoot, stream);
		}
	}

	static final class Level extends ServerLevel {
		JsonObject input;
		PrintWriter out;
		int calls;

		private Level() {
			// Construction is deliberately bypassed; only
			// getBlockState is meaningful.
			super(null, null, null, null, null, null, false, 0L, List.of(), false);
		}

		/**
		 * The position is logged before the query is counted, so a query that fails still appears
		 * in the output.
		 */
		@Override public BlockState getBlockState(BlockPos position) {
			out.println("state " + position.getX() + " " + position.getY() + " " + position.getZ());
			// query is the zero-based index of this call; a negative "fail" never matches, so such
			// inputs never throw.
			int query = calls++;
			if (query == input.get("fail").getAsInt()) throw new Stop();
			JsonArray stateIds = input.getAsJsonArray("states");
			// State ids are used cyclically: with two ids, query 3 returns the second id.
			return Block.stateById(stateIds.get(query % stateIds.size()).getAsInt());
		}
	}

	static final class Actor extends Marker {
		BlockPos cached;

		Actor() {
			super(null, null);
		}

		void configure(Level newLevel) {
			setLevel(newLevel);
		}

		/**
		 * Overridden so that methods asking for the entity's block position get the input's
		 * "cached" value instead of one derived from its position field.
		 */
		@Override public BlockPos blockPosition() { return cached; }

		/**
		 * These wrappers expose protected Entity methods so main can call them.
		 */
		BlockPos support(float offset) { return getOnPos(offset); }

		float jump() { return getBlockJumpFactor(); }

		float speed() { return getBlockSpeedFactor(); }
	}

	public static void main(String[] args) throws Exception {
		SharedConstants.tryDetectVersion();
		Bootstrap.bootStrap();
		Path directory = Path.of(args[1]);
		VanillaHeightmapOracle.bindTags(JsonParser.parseString(
			Files.readString(directory.resolve("tags.json"))).getAsJsonObject());
		if (args[0].equals("export")) {
			export(directory);
			return;
		}

		DefaultedRegistry<Block> blocks = BuiltInRegistries.BLOCK;
		Map<TagKey<Block>, List<Holder<Block>>> members = new HashMap<>();
		List<TagKey<Block>> tags = List.of(BlockTags.FENCES, BlockTags.WALLS, BlockTags.SUPPRESSES_BOUNCE);
		for (TagKey<Block> tag : tags) {
			List<Holder<Block>> collected = new ArrayList<>();
			for (Block block : blocks) {
				// Vanilla membership is snapshotted from the tags bound from tags.json, before any
				// reload below changes them.
				if (block.defaultBlockState().is(tag)) collected.add(block.builtInRegistryHolder());
			}
			members.put(tag, collected);
		}
		List<Holder<Block>> allBlocks = new ArrayList<>();
		for (Block block : blocks) allBlocks.add(block.builtInRegistryHolder());

		// allocateInstance creates Level and Actor without running their constructors, so their
		// fields keep default values until main sets them, and calls starts at 0.
		Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
		Field unsafeField = unsafeType.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Method allocate = unsafeType.getMethod("allocateInstance", Class.class);
		// These private Entity fields are set directly because the actor was never constructed
		// normally.
		Field supportField = Entity.class.getDeclaredField("mainSupportingBlockPos");
		supportField.setAccessible(true);
		Field positionField = Entity.class.getDeclaredField("position");
		positionField.setAccessible(true);

		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(directory.resolve(args[0] + ".txt")));
			Stream<String> lines = Files.lines(directory.resolve("inputs.txt"))) {
			for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
				Block block = state.getBlock();
				// Each line gives the state id, the five movement floats as hex bit patterns, then
				// six booleans: fence gate, fences, walls, suppresses bounce, water and bubble
				// column.
				out.printf("properties %d %08x %08x %08x %08x %08x %s %s %s %s %s %s%n",
					Block.getId(state), Float.floatToIntBits(block.getFriction()),
					Float.floatToIntBits(block.getSpeedFactor()), Float.floatToIntBits(block.getJumpFactor()),
					Float.floatToIntBits(block.getBounceRestitution()), Float.floatToIntBits(block.getFallDistanceReduction()),
					block instanceof FenceGateBlock, state.is(BlockTags.FENCES), state.is(BlockTags.WALLS),
					state.is(BlockTags.SUPPRESSES_BOUNCE), state.is(Blocks.WATER), state.is(Blocks.BUBBLE_COLUMN));
			}

			// Starting at -1 forces a tag load on the first input; afterwards tags are reloaded
			// only when an input's mode differs from the last one loaded.
			int loadedTagMode = -1;
			for (String line : (Iterable<String>) lines::iterator) {
				JsonObject input = JsonParser.parseString(line).getAsJsonObject();
				int tagMode = input.get("tags").getAsInt();
				if (loadedTagMode != tagMode) {
					// 0: vanilla members, 1: no members, otherwise every block
					Map<TagKey<Block>, List<Holder<Block>>> tagValues = new HashMap<>();
					for (TagKey<Block> tag : tags) {
						tagValues.put(tag, tagMode == 0 ? members.get(tag) : tagMode == 1 ? List.of() : allBlocks);
					}
					// Only the three tags listed above are supplied in this reload.
					blocks.prepareTagReload(new TagLoader.LoadResult<>(Registries.BLOCK, tagValues)).apply();
					loadedTagMode = tagMode;
				}

				// A fresh level per input restarts the query count at zero.
				Level level = (Level) allocate.invoke(unsafe, Level.class);
				level.input = input;
				level.out = out;
				Actor actor = (Actor) allocate.invoke(unsafe, Actor.class);
				actor.configure(level);
				actor.cached = position(input.get("cached"));
				// A JSON null "support" becomes an empty Optional, meaning no supporting block.
				supportField.set(actor, input.get("support").isJsonNull()
					? Optional.empty() : Optional.of(position(input.get("support"))));

				JsonArray entityPosition = input.getAsJsonArray("position");
				positionField.set(actor, new Vec3(number(entityPosition.get(0)),
					number(entityPosition.get(1)), number(entityPosition.get(2))));

				try {
					int mode = input.get("mode").getAsInt();
					// Modes 0 to 3 print a position; mode 4 prints the jump factor and any higher
					// mode prints the speed factor.
					if (mode < 4) {
						BlockPos result = switch (mode) {
							// The offset arrives as hex float bits, for example "3f800000" becomes
							// 1.0f.
							case 0 -> actor.support(Float.intBitsToFloat(
								Integer.parseUnsignedInt(input.get("offset").getAsString(), 16)));
							case 1 -> actor.getOnPosLegacy();
							case 2 -> actor.getOnPos();
							case 3 -> actor.getBlockPosBelowThatAffectsMyMovement();
							default -> throw new AssertionError();
						};
						out.printf("position %d %d %d%n", result.getX(), result.getY(), result.getZ());
					} else {
						float factor = mode == 4 ? actor.jump() : actor.speed();
						out.printf("factor %08x%n", Float.floatToIntBits(factor));
					}
				} catch (Stop ignored) {
					out.println("error");
				}
				// The query count is printed even after an error, and it includes the failing
				// query because calls is incremented before Stop is thrown.
				out.println("queries " + level.calls);
			}
		}
	}
}
