// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

/**
 * Lacks the game's getIdOrThrow and byIdOrThrow helpers.
 */
public interface IdMap<T> extends Iterable<T> {
    int getId(T value);

    T byId(int id);

    int size();
}
