/*
 * Boots the game registries and then runs in one of two modes chosen by args[0], writing into the
 * directory given by args[1]. In "export" mode it first runs the collision oracle's generate step
 * into the same directory. It then encodes every block state and records, for each state whose
 * private cache is set, the index of its block-support shape in a list of shapes deduplicated by
 * identity. The results go to a JSON list of cached state ids and an NBT file. Any other mode
 * writes "<mode>.txt", with per-face sturdiness results for each cached state.
 */
package dev.obrilio.parity;

import com.google.gson.JsonArray;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.IdentityHashMap;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VanillaBlockSupportOracle {
    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        // The private cache field is read by reflection; a null value marks the state as uncached,
        // and both modes skip such states.
        var cache = BlockBehaviour.BlockStateBase.class.getDeclaredField("cache");
        cache.setAccessible(true);
        var output = Path.of(args[1]);
        if (args[0].equals("export")) {
            VanillaCollisionOracle.main(new String[] { "generate", args[1] });
            // The collision oracle's private grid method converts a shape into a compound tag, so
            // support shapes are encoded the same way as collision shapes.
            var gridMethod = VanillaCollisionOracle.class.getDeclaredMethod("grid", VoxelShape.class);
            gridMethod.setAccessible(true);
            var states = new ListTag();
            var shapes = new ListTag();
            // Shapes are deduplicated by identity; each state points at its shape index, or -1 when uncached.
            var indexes = new IdentityHashMap<VoxelShape, Integer>();
            // Indexed by state id, so this relies on ids running from 0 to size-1.
            var cached = new int[Block.BLOCK_STATE_REGISTRY.size()];
            for (var state : Block.BLOCK_STATE_REGISTRY) {
                int id = Block.getId(state);
                states.add(BlockState.FULL_CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
                if (cache.get(state) == null) {
                    cached[id] = -1;
                    continue;
                }
                // Querying against an empty block getter at the origin keeps neighbours from
                // affecting the shape.
                var shape = state.getBlockSupportShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                var index = indexes.get(shape);
                if (index == null) {
                    // The next free index is the current list length, so the first new shape gets
                    // 0 and the next gets 1; equal but distinct shape instances still get separate
                    // entries.
                    index = shapes.size();
                    indexes.put(shape, index);
                    shapes.add((CompoundTag) gridMethod.invoke(null, shape));
                }
                cached[id] = index;
            }
            var cachedStates = new JsonArray();
            // For example, cached = [-1, 0, 0, 1] yields [1, 2, 3].
            for (int i = 0; i < cached.length; i++) {
                if (cached[i] >= 0) {
                    cachedStates.add(i);
                }
            }
            Files.writeString(output.resolve("support-cached-states.json"), cachedStates.toString());
            var root = new CompoundTag();
            root.putInt("DataVersion", SharedConstants.getCurrentVersion().dataVersion().version());
            root.putString("Kind", "block_support");
            root.put("states", states);
            root.put("shapes", shapes);
            root.putIntArray("cached_shapes", cached);
            try (var stream = new DataOutputStream(Files.newOutputStream(output.resolve("cached-support.nbt")))) {
                NbtIo.write(root, stream);
            }
            return;
        }
        try (var out = new PrintWriter(Files.newBufferedWriter(output.resolve(args[0] + ".txt")))) {
            for (var state : Block.BLOCK_STATE_REGISTRY) {
                int id = Block.getId(state);
                if (cache.get(state) == null) {
                    out.println("state " + id + " uncached");
                    continue;
                }
                out.println("state " + id + " cached");
                // Each line holds one boolean per SupportType in enum order and then the
                // default-type result, so N support types give N+1 booleans.
                for (var direction : Direction.values()) {
                    out.print("support " + direction.ordinal());
                    for (var kind : SupportType.values()) {
                        out.print(" " + state.isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, direction, kind));
                    }
                    out.println(" " + state.isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, direction));
                }
            }
        }
    }

}
