// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public static final com.mojang.serialization.Codec<Identifier> CODEC = com.mojang.serialization.Codec.STRING.comapFlatMap(text -> {
        try {
            return com.mojang.serialization.DataResult.success(parse(text));
        } catch (IllegalArgumentException malformed) {
            return com.mojang.serialization.DataResult.error(malformed::getMessage);
        }
    }, Identifier::toString);

    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Bad id: " + namespace + ":" + path);
    }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        // ":foo" throws here, since the empty namespace fails the check; Minecraft reads it as
        // minecraft:foo.
        return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    /**
     * Namespace first here; Minecraft compares paths first.
     */
    @Override public int compareTo(Identifier other) {
        int result = namespace.compareTo(other.namespace);
        return result != 0 ? result : path.compareTo(other.path);
    }
}
