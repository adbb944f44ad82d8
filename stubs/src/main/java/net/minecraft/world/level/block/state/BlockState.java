// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public static final Codec<BlockState> CODEC = codec(false);
    public static final Codec<BlockState> FULL_CODEC = codec(true);

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    private static Codec<BlockState> codec(boolean full) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
                Map<String, T> properties = new LinkedHashMap<>();
                BlockState fallback = state.getBlock().defaultBlockState();
                state.getValues().forEach((property, value) -> {
                    // The game's codec writes every property; here CODEC leaves out values equal
                    // to the block's default, and only FULL_CODEC writes them all.
                    if (full || !value.equals(fallback.getValues().get(property))) properties.put(property.getName(), ops.createString(name(property, value)));
                });
                Map<String, T> map = new LinkedHashMap<>();
                map.put("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
                if (!properties.isEmpty()) map.put("Properties", ops.createMap(properties));
                return DataResult.success(ops.createMap(map));
            }

            @Override public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> map.containsKey("Name") ? ops.getStringValue(map.get("Name")).flatMap(id -> {
                    Block block = block(id);
                    if (block == null) return DataResult.error(() -> "Unknown block " + id);
                    DataResult<Map<String, T>> properties = map.containsKey("Properties") ? ops.getMap(map.get("Properties")) : DataResult.success(Map.of());
                    return properties.flatMap(values -> read(ops, block, values));
                }) : DataResult.error(() -> "No Name in " + map.keySet()));
            }

            private <T> DataResult<BlockState> read(DynamicOps<T> ops, Block block, Map<String, T> values) {
                BlockState state = block.defaultBlockState();
                for (Map.Entry<String, T> entry : values.entrySet()) {
                    Property<?> property = block.getStateDefinition().getProperty(entry.getKey());
                    if (property == null) return DataResult.error(() -> block + " has no property " + entry.getKey());
                    DataResult<String> value = ops.getStringValue(entry.getValue());
                    if (value.isError() || property.getValue(value.getOrThrow()).isEmpty()) return DataResult.error(() -> "Bad value for " + entry.getKey() + " of " + block);
                    state = with(state, property, value.getOrThrow());
                }
                if (full && values.size() != block.getStateDefinition().getProperties().size()) return DataResult.error(() -> "Not every property of " + block + " given");
                return DataResult.success(state);
            }
        };
    }

    private static Block block(String id) {
        try {
            Identifier key = Identifier.parse(id);
            return BuiltInRegistries.BLOCK.containsKey(key) ? BuiltInRegistries.BLOCK.getValue(key) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static <V extends Comparable<V>> BlockState with(BlockState state, Property<V> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow());
    }
}
