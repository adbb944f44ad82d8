// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput output) throws IOException;

    default Tag copy() { return this; }

    /**
     * Always uses double quotes; Minecraft picks single quotes when the text holds a double quote.
     */
    static String quote(String text) { return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
