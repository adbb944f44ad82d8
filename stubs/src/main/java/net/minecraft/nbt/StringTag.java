// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    @Override public byte getId() { return 8; }

    @Override public void write(DataOutput output) throws IOException { output.writeUTF(value); }

    @Override public String toString() { return Tag.quote(value); }
}
