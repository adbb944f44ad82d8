// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class BlockStateDefinitions {
    private static final BooleanProperty MAP = BooleanProperty.create("map");

    private BlockStateDefinitions() {
    }

    public static Function<Identifier, StateDefinition<Block, BlockState>> definitionLocationToBlockStateMapper() {
        StateDefinition<Block, BlockState> frame = new StateDefinition.Builder<Block, BlockState>(Blocks.AIR).add(MAP).create(BlockState::new);
        Map<Identifier, StateDefinition<Block, BlockState>> frames = Map.of(
            Identifier.withDefaultNamespace("item_frame"), frame, Identifier.withDefaultNamespace("glow_item_frame"), frame);
        return id -> frames.containsKey(id) ? frames.get(id)
            : BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.getValue(id).getStateDefinition() : null;
    }
}
