// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    // Plain text, without style.
    @Override public String getString() { return text; }

    @Override public String toString() {
        return (translatable ? "translation{" : "literal{") + text + "}" + style;
    }
}
