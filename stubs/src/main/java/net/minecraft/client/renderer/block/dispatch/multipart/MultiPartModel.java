// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.renderer.block.dispatch.multipart;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public final class MultiPartModel {
    private MultiPartModel() {
    }

    public record Selector(Predicate<BlockState> condition, BlockStateModel.Unbaked model) {
    }

    public record Unbaked(List<Selector> selectors) implements BlockStateModel.UnbakedRoot {
        private record SharedModelKey(IntList selected) {
        }

        @Override public Object visualEqualityGroup(BlockState state) {
            IntList selected = new IntArrayList();
            for (int i = 0; i < selectors.size(); i++) {
                if (selectors.get(i).condition().test(state)) selected.add(i);
            }
            return new SharedModelKey(selected);
        }
    }
}
