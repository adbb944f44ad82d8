// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.RandomSource;

// An int from a random source: a bare number is a constant; {"min_inclusive", "max_inclusive"} is uniform.
public interface IntProvider {
    int sample(RandomSource random);

    record Constant(int value) implements IntProvider {
        @Override public int sample(RandomSource random) { return value; }
    }

    // A maximum below the minimum fails when sampled.
    record Uniform(int minInclusive, int maxInclusive) implements IntProvider {
        /**
         * The bounds are read without a type field and with no check on their order, where the
         * game's uniform provider needs a type and its codec rejects a maximum below the minimum.
         */
        static final Codec<Uniform> CODEC = MapCodec.record(v -> new Uniform((Integer) v[0], (Integer) v[1]),
                Codec.INT.fieldOf("min_inclusive").forGetter(Uniform::minInclusive),
                Codec.INT.fieldOf("max_inclusive").forGetter(Uniform::maxInclusive)).codec();

        @Override public int sample(RandomSource random) { return minInclusive + random.nextInt(maxInclusive - minInclusive + 1); }
    }

    Codec<IntProvider> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IntProvider input) {
            return input instanceof Uniform uniform ? Uniform.CODEC.encodeStart(ops, uniform) : DataResult.success(ops.createNumeric(((Constant) input).value()));
        }

        @Override public <T> DataResult<IntProvider> parse(DynamicOps<T> ops, T input) {
            DataResult<Number> number = ops.getNumberValue(input);
            return number.isSuccess() ? DataResult.success(new Constant(number.getOrThrow().intValue())) : Uniform.CODEC.parse(ops, input).map(uniform -> uniform);
        }
    };
}
