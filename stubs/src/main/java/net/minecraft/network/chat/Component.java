// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }

    /**
     * Gives the key itself; Minecraft's getString looks the key up in the loaded language.
     */
    static Component translatable(String key) { return () -> key; }
}
