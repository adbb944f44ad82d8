// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * copy() returns this same tag sharing its array; Minecraft's copies the array.
 */
public final class LongArrayTag implements Tag {
    private final long[] values;

    public LongArrayTag(long[] values) { this.values = values; }

    public long[] getAsLongArray() { return values; }

    @Override public byte getId() { return 12; }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (long value : values) output.writeLong(value);
    }

    @Override public boolean equals(Object other) { return other instanceof LongArrayTag tag && Arrays.equals(values, tag.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
