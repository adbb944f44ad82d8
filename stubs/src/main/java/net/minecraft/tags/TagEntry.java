// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.resources.Identifier;

public record TagEntry(Identifier id, boolean tag, boolean required) {
    private static final Codec<TagEntry> TEXT = Codec.STRING.comapFlatMap(TagEntry::parse, entry -> (entry.tag ? "#" : "") + entry.id);
    private static final Codec<TagEntry> OBJECT = com.mojang.serialization.MapCodec.record(
        values -> new TagEntry(((TagEntry) values[0]).id, ((TagEntry) values[0]).tag, (Boolean) values[1]),
        TEXT.fieldOf("id").forGetter(entry -> entry), Codec.BOOL.optionalFieldOf("required", true).forGetter(TagEntry::required)).codec();
    public static final Codec<TagEntry> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, TagEntry input) {
            return (input.required ? TEXT : OBJECT).encodeStart(ops, input);
        }

        @Override public <T> DataResult<TagEntry> parse(DynamicOps<T> ops, T input) {
            DataResult<Map<String, T>> map = ops.getMap(input);
            return map.isSuccess() ? OBJECT.parse(ops, input) : TEXT.parse(ops, input);
        }
    };

    private static DataResult<TagEntry> parse(String text) {
        boolean tag = text.startsWith("#");
        try {
            return DataResult.success(new TagEntry(Identifier.parse(tag ? text.substring(1) : text), tag, true));
        } catch (IllegalArgumentException e) {
            return DataResult.error(e::getMessage);
        }
    }
}
