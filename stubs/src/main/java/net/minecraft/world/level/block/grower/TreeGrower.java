// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.grower;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.Feature;

// Names the features a sapling grows into: a 2x2 mega tree, if any, else a single tree.
public final class TreeGrower {
    /**
     * OAK names only a single tree here; the game's also gives fancy and bee variants.
     */
    public static final TreeGrower OAK = new TreeGrower("oak", Optional.empty(), Optional.of(ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace("oak"))));
    private final String name;
    private final Optional<ResourceKey<Feature>> megaTree;
    private final Optional<ResourceKey<Feature>> tree;

    public TreeGrower(String name, Optional<ResourceKey<Feature>> megaTree, Optional<ResourceKey<Feature>> tree) {
        this.name = name;
        this.megaTree = megaTree;
        this.tree = tree;
    }
}
