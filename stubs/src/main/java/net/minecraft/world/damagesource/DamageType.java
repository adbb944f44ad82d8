// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;

import net.minecraft.util.StringRepresentable;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects, DeathMessageType deathMessageType) {
    public static final Codec<DamageType> DIRECT_CODEC = MapCodec.record(
            v -> new DamageType((String) v[0], (DamageScaling) v[1], (Float) v[2], (DamageEffects) v[3], (DeathMessageType) v[4]),
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            named(DamageScaling.values()).fieldOf("scaling").forGetter(DamageType::scaling),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion),
            named(DamageEffects.values()).optionalFieldOf("effects", DamageEffects.HURT).forGetter(DamageType::effects),
            named(DeathMessageType.values()).optionalFieldOf("death_message_type", DeathMessageType.DEFAULT).forGetter(DamageType::deathMessageType)).codec();

    private static <E extends StringRepresentable> Codec<E> named(E[] values) {
        return Codec.STRING.comapFlatMap(name -> Arrays.stream(values).filter(e -> e.getSerializedName().equals(name)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown name: " + name)), StringRepresentable::getSerializedName);
    }
}
