// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
    record Variant(Identifier model) {
    }

    record Unbaked(List<Variant> variants) {
    }

    interface UnbakedRoot {
        Object visualEqualityGroup(BlockState state);
    }

    final class SimpleCachedUnbakedRoot implements UnbakedRoot {
        private final Unbaked contents;

        public SimpleCachedUnbakedRoot(Unbaked contents) { this.contents = contents; }

        @Override public Object visualEqualityGroup(BlockState state) { return this; }
    }
}
