/*
 * Boots the game registries, binds vanilla block and fluid tags read from the client JAR named in
 * args[1], then writes one JSON object to the path in args[0]. The object has three sections.
 * "states" has one row per block state, in block state registry order, holding its walk path type,
 * a bit set of pathfinding, spawn and solidity checks, and the top of its collision shape.
 * "placements" maps each entity type id to its spawn placement and heightmap. "animations"
 * serializes every static animation definition found by scanning the JAR's class names and reading
 * the fields by reflection.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.SharedConstants;
import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3fc;

/** Exports block-state flags, spawn placements and animation definitions as JSON. */
public final class VanillaMobDataExporter {
	/**
	 * Minimal world holding one block: the wrapped state sits at the origin and every other
	 * position reads as air, with fluids following the block there and no block entities, so
	 * checks that look at neighbours see the state surrounded by air.
	 */
	private record OneBlock(BlockState state) implements BlockGetter {
		@Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
		@Override public BlockState getBlockState(BlockPos pos) {
			return pos.equals(BlockPos.ZERO) ? state : Blocks.AIR.defaultBlockState();
		}
		@Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
		@Override public int getHeight() { return 384; }
		@Override public int getMinY() { return -64; }
	}

	/**
	 * getPathTypeFromState is private, so it is fetched by reflection and made accessible; it is
	 * invoked with a null receiver because it is static.
	 */
	private static JsonArray states() throws Exception {
		Method pathType = WalkNodeEvaluator.class.getDeclaredMethod(
			"getPathTypeFromState", BlockGetter.class, BlockPos.class);
		pathType.setAccessible(true);
		JsonArray result = new JsonArray();
		EmptyBlockGetter empty = EmptyBlockGetter.INSTANCE;
		for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
			OneBlock one = new OneBlock(state);
			// The path type and the empty-spawn check get OneBlock so they read the state itself
			// at the origin, while the other checks get the empty getter and only use the state
			// they are called on.
			PathType type = (PathType) pathType.invoke(null, one, BlockPos.ZERO);
			VoxelShape shape = state.getCollisionShape(empty, BlockPos.ZERO);
			JsonArray row = new JsonArray();
			row.add(type.name());
			// Each check sets one bit; for example, a state that is pathfindable only on land and
			// has a sturdy top face gets 1 | 256 = 257.
			int flags = 0;
			if (state.isPathfindable(PathComputationType.LAND)) flags |= 1;
			if (state.isPathfindable(PathComputationType.WATER)) flags |= 2;
			if (state.isPathfindable(PathComputationType.AIR)) flags |= 4;
			if (state.isValidSpawn(empty, BlockPos.ZERO, EntityTypes.ZOMBIE)) flags |= 8;
			if (state.isValidSpawn(empty, BlockPos.ZERO, EntityTypes.OCELOT)) flags |= 16;
			if (state.isValidSpawn(empty, BlockPos.ZERO, EntityTypes.POLAR_BEAR)) flags |= 32;
			if (state.isRedstoneConductor(empty, BlockPos.ZERO)) flags |= 64;
			if (NaturalSpawner.isValidEmptySpawnBlock(one, BlockPos.ZERO, state,
					state.getFluidState(), EntityTypes.ZOMBIE)) flags |= 128;
			if (state.isFaceSturdy(empty, BlockPos.ZERO, Direction.UP)) flags |= 256;
			if (state.isSolid()) flags |= 512;
			if (state.isSolidRender()) flags |= 1024;
			// Row layout is [path type name, flags, collision top].
			row.add(flags);
			// An empty collision shape would have no meaningful maximum, so it is written as 0;
			// otherwise the highest Y of the shape is used, such as 1.0 for a full cube.
			row.add(shape.isEmpty() ? 0D : shape.max(Direction.Axis.Y));
			result.add(row);
		}
		return result;
	}

	private static JsonObject placements() {
		JsonObject result = new JsonObject();
		for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
			SpawnPlacementType placement = SpawnPlacements.getPlacementType(type);
			// Only the three known placement types get their own names; any other value, including
			// a custom type, is written as "no_restrictions".
			String name = placement == SpawnPlacementTypes.ON_GROUND ? "on_ground"
				: placement == SpawnPlacementTypes.IN_WATER ? "in_water"
				: placement == SpawnPlacementTypes.IN_LAVA ? "in_lava" : "no_restrictions";
			JsonObject value = new JsonObject();
			value.addProperty("placement", name);
			value.addProperty("heightmap", SpawnPlacements.getHeightmapType(type).getSerializedName());
			result.add(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(), value);
		}
		return result;
	}

	/**
	 * Writes a vector as a three-element [x, y, z] array.
	 */
	private static JsonArray vector(Vector3fc value) {
		JsonArray result = new JsonArray();
		result.add(value.x());
		result.add(value.y());
		result.add(value.z());
		return result;
	}

	private static JsonObject definition(AnimationDefinition animation) {
		JsonObject result = new JsonObject();
		result.addProperty("length", animation.lengthInSeconds());
		result.addProperty("looping", animation.looping());
		JsonObject bones = new JsonObject();
		// Bones are copied into a TreeMap so they come out sorted by name, giving the same output
		// order on every run.
		for (Map.Entry<String, List<AnimationChannel>> bone : new TreeMap<>(animation.boneAnimations()).entrySet()) {
			JsonArray channels = new JsonArray();
			for (AnimationChannel channel : bone.getValue()) {
				JsonObject value = new JsonObject();
				AnimationChannel.Target target = channel.target();
				// Any target other than position or rotation is written as "scale".
				value.addProperty("target", target == AnimationChannel.Targets.POSITION ? "position"
					: target == AnimationChannel.Targets.ROTATION ? "rotation" : "scale");
				JsonArray frames = new JsonArray();
				for (Keyframe frame : channel.keyframes()) {
					// Each keyframe becomes [timestamp, pre-target, post-target, interpolation],
					// and any interpolation other than Catmull-Rom is written as "linear".
					JsonArray row = new JsonArray();
					row.add(frame.timestamp());
					row.add(vector(frame.preTarget()));
					row.add(vector(frame.postTarget()));
					row.add(frame.interpolation() == AnimationChannel.Interpolations.CATMULLROM
						? "catmullrom" : "linear");
					frames.add(row);
				}
				value.add("keyframes", frames);
				channels.add(value);
			}
			bones.add(bone.getKey(), channels);
		}
		result.add("bones", bones);
		return result;
	}

	/** Exports every static animation definition of the JAR's animation definition classes, keyed by class and field name. */
	private static JsonObject animations(String clientJar) throws Exception {
		JsonObject results = new JsonObject();
		// A TreeSet keeps class names sorted and free of duplicates, so the output order is fixed.
		TreeSet<String> classes = new TreeSet<>();
		try (ZipFile zip = new ZipFile(clientJar)) {
			for (var entries = zip.entries(); entries.hasMoreElements();) {
				String name = entries.nextElement().getName();
				// Nested classes (names containing "$") are skipped, and the six-character
				// ".class" suffix is cut off before turning the path into a binary class name, for
				// example "net/minecraft/client/animation/definitions/X.class" becomes
				// "net.minecraft.client.animation.definitions.X".
				if (name.startsWith("net/minecraft/client/animation/definitions/")
						&& name.endsWith(".class") && !name.contains("$")) {
					classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
				}
			}
		}
		for (String name : classes) {
			// The JAR only supplies the names; the classes themselves are loaded from the running
			// classpath.
			Class<?> owner = Class.forName(name);
			for (Field field : owner.getDeclaredFields()) {
				// Only static fields whose declared type is exactly AnimationDefinition are read,
				// with a null receiver because they are static; each is keyed as
				// "SimpleClassName.fieldName".
				if (Modifier.isStatic(field.getModifiers())
						&& field.getType() == AnimationDefinition.class) {
					field.setAccessible(true);
					results.add(owner.getSimpleName() + "." + field.getName(),
						definition((AnimationDefinition) field.get(null)));
				}
			}
		}
		return results;
	}

	/** Loads one registry's vanilla tag files from the JAR and binds them to the registry. */
	private static <T> void bindTags(ZipFile zip, Registry<T> registry,
			ResourceKey<? extends Registry<T>> registryKey, String directory) throws Exception {
		// The lookup resolves each entry id through the registry, so an id the registry does not
		// contain resolves to empty instead of to a holder.
		TagLoader<Holder<T>> loader = new TagLoader<>((id, required)
			-> registry.get(id).map(holder -> holder), "tags/" + directory);
		Map<Identifier, List<TagLoader.EntryWithSource>> files = new HashMap<>();
		// Java block and fluid tag files share one vanilla data-pack namespace tree.
		String root = "data/minecraft/tags/" + directory + "/";
		for (var entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			String name = entry.getName();
			// Anything outside this registry's tag folder, or anything that is not a JSON file, is
			// ignored.
			if (!name.startsWith(root) || !name.endsWith(".json")) continue;
			String json = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
			TagFile tag = TagFile.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
			List<TagLoader.EntryWithSource> values = new ArrayList<>();
			for (TagEntry value : tag.entries()) values.add(new TagLoader.EntryWithSource(value, "vanilla"));
			// The tag id is the path after the root with the five-character ".json" suffix
			// removed, so "data/minecraft/tags/block/a/b.json" becomes "minecraft:a/b".
			files.put(Identifier.parse("minecraft:" +
				name.substring(root.length(), name.length() - 5)), values);
		}
		Map<TagKey<T>, List<Holder<T>>> values = new HashMap<>();
		// build resolves the entries of each file into holders; the results are keyed by TagKey
		// for this registry and copied into immutable lists.
		loader.build(files).forEach((id, holders) -> values.put(
			TagKey.create(registryKey, id), List.copyOf(holders)));
		// Preparing and then applying the reload replaces the registry's tag bindings with the
		// loaded set.
		registry.prepareTagReload(new TagLoader.LoadResult<>(registryKey, values)).apply();
	}

	/**
	 * args[0] is the output JSON path and args[1] is the client JAR; the version is detected
	 * before bootstrapping, and tags are bound before any section is computed.
	 */
	public static void main(String[] args) throws Exception {
		SharedConstants.tryDetectVersion();
		Bootstrap.bootStrap();
		// This zip is closed once tags are bound; animations opens the JAR again by its path.
		try (ZipFile client = new ZipFile(args[1])) {
			bindTags(client, BuiltInRegistries.BLOCK, Registries.BLOCK, "block");
			bindTags(client, BuiltInRegistries.FLUID, Registries.FLUID, "fluid");
		}
		JsonObject result = new JsonObject();
		result.add("states", states());
		result.add("placements", placements());
		result.add("animations", animations(args[1]));
		Files.writeString(Path.of(args[0]), new Gson().toJson(result), StandardCharsets.UTF_8);
	}
}
