// Small working replacement of the serialization library: only what the parity code and the stand-in use.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {}

    public static Lifecycle stable() { return STABLE; }
}
