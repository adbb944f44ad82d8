// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * copy() returns this same tag sharing its array; Minecraft's copies the array.
 */
public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) { this.values = values; }

    public int[] getAsIntArray() { return values; }

    @Override public byte getId() { return 11; }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (int value : values) output.writeInt(value);
    }

    @Override public boolean equals(Object other) { return other instanceof IntArrayTag tag && Arrays.equals(values, tag.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
