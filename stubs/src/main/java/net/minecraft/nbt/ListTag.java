// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * copy() returns this same list; Minecraft's copies each element.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> values = new ArrayList<>();

    @Override public Tag get(int index) { return values.get(index); }

    @Override public void add(int index, Tag value) { values.add(index, value); }

    @Override public int size() { return values.size(); }

    @Override public byte getId() { return 9; }

    @Override public void write(DataOutput output) throws IOException {
        byte type = values.isEmpty() ? 0 : values.get(0).getId();
        for (Tag value : values) if (value.getId() != type) throw new IOException("Mixed list: " + this);
        output.writeByte(type);
        output.writeInt(values.size());
        for (Tag value : values) value.write(output);
    }
}
