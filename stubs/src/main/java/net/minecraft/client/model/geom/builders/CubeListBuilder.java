// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeListBuilder {
    private record Box(int u, int v, float x, float y, float z, float w, float h, float d, boolean mirror) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() {
        mirror = !mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, mirror));
        return this;
    }

    List<ModelPart.Cube> bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (Box b : boxes) {
            if (b.u + 2 * (b.d + b.w) > texWidth || b.v + b.d + b.h > texHeight) { throw new IllegalStateException("box at " + b.u + "," + b.v + " leaves the " + texWidth + "x" + texHeight + " texture"); }
            cubes.add(new ModelPart.Cube(b.u, b.v, b.x, b.y, b.z, b.w, b.h, b.d, b.mirror, texWidth, texHeight));
        }
        return cubes;
    }
}
