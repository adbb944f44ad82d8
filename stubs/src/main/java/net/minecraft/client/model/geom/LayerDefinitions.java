// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

public final class LayerDefinitions {
    private LayerDefinitions() {
    }

    private static ModelLayerLocation layer(String model) { return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main"); }

    private static MeshDefinition humanoid(float headSize) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float half = headSize / 2;
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-half, -headSize, -half, headSize, headSize, headSize), PartPose.ZERO);
        head.addOrReplaceChild("ear", CubeListBuilder.create().texOffs(24, 0).mirror().addBox(-1.0F, -2.0F, 0.0F, 2, 2, 1), PartPose.offset(half, -headSize, 0.0F));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 16).addBox(-3.0F, 0.0F, -2.0F, 6, 10, 4),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.25F, 0.0F, 0.0F).scaled(0.5F));
        return mesh;
    }

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        roots.put(layer("zombie"), LayerDefinition.create(humanoid(6.0F), 64, 64));
        // Its head is too large for the texture, so this layer does not bake.
        roots.put(layer("giant"), LayerDefinition.create(humanoid(24.0F), 64, 64));
        return roots;
    }
}
