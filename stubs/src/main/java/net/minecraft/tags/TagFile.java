// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

public record TagFile(List<TagEntry> entries, boolean replace) {
    @SuppressWarnings("unchecked")
    public static final Codec<TagFile> CODEC = MapCodec.record(values -> new TagFile((List<TagEntry>) values[0], (Boolean) values[1]),
        TagEntry.CODEC.listOf().fieldOf("values").forGetter(TagFile::entries),
        Codec.BOOL.optionalFieldOf("replace", false).forGetter(TagFile::replace)).codec();
}
