// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft;

public final class SharedConstants {
    private static Version version;

    private SharedConstants() {}

    /**
     * Always sets a fixed version with data version 1, where the game detects its real version.
     */
    public static void tryDetectVersion() { if (version == null) version = new Version("stand-in", new DataVersion(1)); }

    public static Version getCurrentVersion() {
        if (version == null) throw new IllegalStateException("Version not detected yet");
        return version;
    }

    public record Version(String name, DataVersion dataVersion) {}

    public record DataVersion(int version) {}
}
