// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag createNumeric(Number value) {
        // This stub keeps the boxed type, so an Integer gives an IntTag and only other kinds fall
        // to DoubleTag, while the game's NbtOps turns every Number into a DoubleTag.
        return switch (value) {
            case Byte b -> new ByteTag(b);
            case Short s -> new ShortTag(s);
            case Integer i -> new IntTag(i);
            case Long l -> new LongTag(l);
            case Float f -> new FloatTag(f);
            default -> new DoubleTag(value.doubleValue());
        };
    }

    @Override public Tag createString(String value) { return new StringTag(value); }

    @Override public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    @Override public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return switch (input) {
            case ByteTag t -> DataResult.success(t.value());
            case ShortTag t -> DataResult.success(t.value());
            case IntTag t -> DataResult.success(t.value());
            case LongTag t -> DataResult.success(t.value());
            case FloatTag t -> DataResult.success(t.value());
            case DoubleTag t -> DataResult.success(t.value());
            default -> DataResult.error(() -> "Not a number: " + input);
        };
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag t ? DataResult.success(t.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Boolean> getBooleanValue(Tag input) { return getNumberValue(input).map(number -> number.intValue() != 0); }

    @Override public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag t ? DataResult.success(new ArrayList<>(t)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag t)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        t.keySet().forEach(key -> map.put(key, t.get(key)));
        return DataResult.success(map);
    }
}
