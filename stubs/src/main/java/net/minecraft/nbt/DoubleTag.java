// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * toString gives the record form, not Minecraft's 1.0d.
 */
public record DoubleTag(double value) implements Tag {
    @Override public byte getId() { return 6; }

    @Override public void write(DataOutput output) throws IOException { output.writeDouble(value); }
}
