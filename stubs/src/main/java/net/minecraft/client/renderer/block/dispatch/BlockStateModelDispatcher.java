// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.renderer.block.dispatch.multipart.MultiPartModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

// {"variants": {"prop=value,...": variant or [variants]}} ("" keys every state) or {"multipart": [{"when": condition,
// "apply": variant(s)}]}; a condition maps properties to "a|b" ("!" negates) or takes "OR"/"AND" lists.
public record BlockStateModelDispatcher(Optional<SimpleModelSelectors> simpleModels, Optional<List<Part>> multiPart) {
    public record SimpleModelSelectors(Map<String, BlockStateModel.Unbaked> models) {
    }

    public record Part(Function<StateDefinition<Block, BlockState>, Predicate<BlockState>> when, BlockStateModel.Unbaked apply) {
    }

    public static final Codec<BlockStateModelDispatcher> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockStateModelDispatcher input) { return DataResult.error(() -> "block state definitions are only read"); }

        @Override public <T> DataResult<BlockStateModelDispatcher> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(read(new Reader<>(ops), input));
            } catch (RuntimeException malformed) { return DataResult.error(malformed::getMessage); }
        }
    };

    private record Reader<T>(DynamicOps<T> ops) {
        Map<String, T> map(T input) { return ops.getMap(input).getOrThrow(); }

        BlockStateModel.Unbaked models(T input) {
            List<BlockStateModel.Variant> variants = new ArrayList<>();
            for (T value : ops.getList(input).result().orElseGet(() -> List.of(input))) { variants.add(new BlockStateModel.Variant(Identifier.parse(ops.getStringValue(map(value).get("model")).getOrThrow()))); }
            return new BlockStateModel.Unbaked(List.copyOf(variants));
        }

        Function<StateDefinition<Block, BlockState>, Predicate<BlockState>> condition(T input) {
            List<Function<StateDefinition<Block, BlockState>, Predicate<BlockState>>> terms = new ArrayList<>();
            for (var entry : map(input).entrySet()) {
                String key = entry.getKey();
                if (key.equals("OR") || key.equals("AND")) {
                    List<Function<StateDefinition<Block, BlockState>, Predicate<BlockState>>> parts = new ArrayList<>();
                    for (T part : ops.getList(entry.getValue()).getOrThrow()) parts.add(condition(part));
                    boolean any = key.equals("OR");
                    terms.add(definition -> {
                        List<Predicate<BlockState>> bound = parts.stream().map(part -> part.apply(definition)).toList();
                        return state -> any ? bound.stream().anyMatch(p -> p.test(state)) : bound.stream().allMatch(p -> p.test(state));
                    });
                } else {
                    T raw = entry.getValue();
                    String text = ops.getStringValue(raw).result().orElseGet(() -> String.valueOf(ops.getBooleanValue(raw).getOrThrow()));
                    terms.add(definition -> matcher(definition, key, text));
                }
            }
            return definition -> {
                List<Predicate<BlockState>> bound = terms.stream().map(term -> term.apply(definition)).toList();
                return state -> bound.stream().allMatch(p -> p.test(state));
            };
        }
    }

    private static <T> BlockStateModelDispatcher read(Reader<T> reader, T input) {
        Map<String, T> root = reader.map(input);
        if (root.containsKey("variants") == root.containsKey("multipart")) throw new IllegalArgumentException("needs either variants or multipart");
        if (root.containsKey("variants")) {
            Map<String, BlockStateModel.Unbaked> models = new LinkedHashMap<>();
            reader.map(root.get("variants")).forEach((key, value) -> models.put(key, reader.models(value)));
            return new BlockStateModelDispatcher(Optional.of(new SimpleModelSelectors(models)), Optional.empty());
        }
        List<Part> parts = new ArrayList<>();
        for (T part : reader.ops().getList(root.get("multipart")).getOrThrow()) {
            Map<String, T> map = reader.map(part);
            parts.add(new Part(map.containsKey("when") ? reader.condition(map.get("when")) : null, reader.models(map.get("apply"))));
        }
        return new BlockStateModelDispatcher(Optional.empty(), Optional.of(parts));
    }

    private static Predicate<BlockState> matcher(StateDefinition<Block, BlockState> definition, String key, String text) {
        Property<?> property = definition.getProperty(key);
        if (property == null) throw new IllegalArgumentException("Unknown property " + key);
        boolean negate = text.startsWith("!");
        List<String> values = List.of((negate ? text.substring(1) : text).split("\\|", -1));
        for (String value : values) { if (property.getValue(value).isEmpty()) throw new IllegalArgumentException("Unknown value " + value + " of " + key); }
        return state -> values.contains(name(state, property)) != negate;
    }

    private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) { return property.getName(state.getValue(property)); }

    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> definition, Supplier<String> source) {
        Map<BlockState, BlockStateModel.UnbakedRoot> roots = new HashMap<>();
        try {
            if (simpleModels.isPresent()) {
                simpleModels.get().models().forEach((key, model) -> {
                    Predicate<BlockState> selected = state -> true;
                    for (String pair : key.isEmpty() ? new String[0] : key.split(",", -1)) {
                        String[] sides = pair.split("=", -1);
                        if (sides.length != 2) throw new IllegalArgumentException("Bad variant key " + key);
                        selected = selected.and(matcher(definition, sides[0], sides[1]));
                    }
                    BlockStateModel.UnbakedRoot root = new BlockStateModel.SimpleCachedUnbakedRoot(model);
                    for (BlockState state : definition.getPossibleStates()) if (selected.test(state)) roots.put(state, root);
                });
            } else {
                List<MultiPartModel.Selector> selectors = new ArrayList<>();
                for (Part part : multiPart.orElseThrow()) { selectors.add(new MultiPartModel.Selector(part.when() == null ? state -> true : part.when().apply(definition), part.apply())); }
                MultiPartModel.Unbaked root = new MultiPartModel.Unbaked(List.copyOf(selectors));
                for (BlockState state : definition.getPossibleStates()) roots.put(state, root);
            }
        } catch (IllegalArgumentException malformed) { throw new IllegalArgumentException(source.get() + ": " + malformed.getMessage(), malformed); }
        return roots;
    }
}
