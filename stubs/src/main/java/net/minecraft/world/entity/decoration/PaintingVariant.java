// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.decoration;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public record PaintingVariant(int width, int height, Identifier assetId) {
    /**
     * Any int width/height parses here; the game limits both to 1–16.
     */
    public static final Codec<PaintingVariant> DIRECT_CODEC = MapCodec.record(v -> new PaintingVariant((Integer) v[0], (Integer) v[1], (Identifier) v[2]),
        Codec.INT.fieldOf("width").forGetter(PaintingVariant::width),
        Codec.INT.fieldOf("height").forGetter(PaintingVariant::height),
        Identifier.CODEC.fieldOf("asset_id").forGetter(PaintingVariant::assetId)).codec();
}
