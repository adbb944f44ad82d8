// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public void putByte(String key, byte value) { put(key, new ByteTag(value)); }

    public void putInt(String key, int value) { put(key, new IntTag(value)); }

    public void putFloat(String key, float value) { put(key, new FloatTag(value)); }

    public void putString(String key, String value) { put(key, new StringTag(value)); }

    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    public void putByteArray(String key, byte[] value) { put(key, new ByteArrayTag(value)); }

    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

    public void putLongArray(String key, long[] value) { put(key, new LongArrayTag(value)); }

    public Tag get(String key) { return tags.get(key); }

    public String getStringOr(String key, String fallback) { return tags.get(key) instanceof StringTag tag ? tag.value() : fallback; }

    public void remove(String key) { tags.remove(key); }

    public Set<String> keySet() { return tags.keySet(); }

    @Override public byte getId() { return 10; }

    @Override public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.put(key, value.copy()));
        return copy;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        // Values print by their own toString, so only ints and strings match Minecraft's SNBT; a
        // byte prints as ByteTag[value=1] where Minecraft writes 1b.
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : Tag.quote(e.getKey())) + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
