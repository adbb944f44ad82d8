// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs;

public enum PackType {
    /**
     * There is no CLIENT_RESOURCES constant, which the game's enum has.
     */
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
