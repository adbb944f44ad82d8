// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * copy() returns this same tag sharing its array; Minecraft's copies the array.
 */
public final class ByteArrayTag implements Tag {
    private final byte[] values;

    public ByteArrayTag(byte[] values) { this.values = values; }

    public byte[] getAsByteArray() { return values; }

    @Override public byte getId() { return 7; }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (byte value : values) output.writeByte(value);
    }

    @Override public boolean equals(Object other) { return other instanceof ByteArrayTag tag && Arrays.equals(values, tag.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
