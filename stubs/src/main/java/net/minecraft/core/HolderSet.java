// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    /**
     * Named is a fixed list here; in the game, the owning registry binds a Named set's contents
     * later.
     */
    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {}
}
