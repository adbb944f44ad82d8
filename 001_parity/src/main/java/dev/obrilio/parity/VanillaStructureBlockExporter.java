/*
 * Boots the game's registries, then walks every block state and writes one JSON file describing
 * each state by its numeric id. For each state it records the ids it turns into under three
 * rotations and two mirrors, and whether its collision shape is a full cube. It also lists the ids
 * of states whose block entity is a randomizable container, and groups state ids under each block
 * entity type's registry name. Bootstrap has to run first, because everything after it reads the
 * block and block entity registries.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public final class VanillaStructureBlockExporter {
    public static void main(String[] args) throws Exception {
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();

        JsonObject blockEntityTypes = new JsonObject();
        JsonArray rotate = new JsonArray();
        JsonArray mirror = new JsonArray();
        JsonArray fullBlock = new JsonArray();
        JsonArray lootContainers = new JsonArray();
        // The no-op rotation and mirror are left out, so each rotate entry holds three ids
        // (clockwise 90, 180, counterclockwise 90) and each mirror entry holds two (left-right,
        // front-back).
        Rotation[] rotations = new Rotation[]{
                Rotation.CLOCKWISE_90,
                Rotation.CLOCKWISE_180,
                Rotation.COUNTERCLOCKWISE_90
        };
        Mirror[] mirrors = new Mirror[]{Mirror.LEFT_RIGHT, Mirror.FRONT_BACK};

        // Each pass appends exactly one entry to rotate, mirror and full_block, so those arrays
        // follow iteration order and match the states count.
        for (BlockState state : Block.BLOCK_STATE_REGISTRY) {
            JsonArray rotatedIds = new JsonArray();
            for (Rotation rotation : rotations) {
                rotatedIds.add(Block.getId(state.rotate(rotation)));
            }
            rotate.add(rotatedIds);

            JsonArray mirroredIds = new JsonArray();
            for (Mirror mirrorKind : mirrors) {
                mirroredIds.add(Block.getId(state.mirror(mirrorKind)));
            }
            mirror.add(mirroredIds);

            // States whose block has a dynamic shape count as not full, whatever their collision
            // shape at the origin.
            fullBlock.add(!state.getBlock().hasDynamicShape()
                    && state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));

            boolean container = false;
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                // Creating the block entity can throw for some states; such states are then
                // treated as non-containers.
                try {
                    container = entityBlock.newBlockEntity(BlockPos.ZERO, state) instanceof RandomizableContainer;
                } catch (Throwable ignored) {
                }
            }
            if (container) {
                lootContainers.add(Block.getId(state));
            }

            // A state whose block entity cannot be created is left out of every type list.
            if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock entityBlock) {
                try {
                    var blockEntity = entityBlock.newBlockEntity(BlockPos.ZERO, state);
                    String name = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()).toString();
                    if (!blockEntityTypes.has(name)) {
                        blockEntityTypes.add(name, new JsonArray());
                    }
                    blockEntityTypes.getAsJsonArray(name).add(Block.getId(state));
                } catch (Throwable ignored) {
                }
            }
        }

        JsonObject root = new JsonObject();
        root.addProperty("states", Block.BLOCK_STATE_REGISTRY.size());
        root.add("rotate", rotate);
        root.add("mirror", mirror);
        root.add("full_block", fullBlock);
        root.add("loot_containers", lootContainers);
        root.add("block_entities", blockEntityTypes);
        // The first argument is required as the output path.
        Files.writeString(Path.of(args[0]), new Gson().toJson(root), StandardCharsets.UTF_8);
    }
}
