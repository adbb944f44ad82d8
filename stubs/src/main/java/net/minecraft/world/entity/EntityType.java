// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final MobCategory category;
    private final EntityDimensions dimensions;

    public EntityType(MobCategory category, EntityDimensions dimensions) {
        this.category = category;
        this.dimensions = dimensions;
    }

    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    /**
     * Always false, while the game marks some types, such as the strider, fire-immune.
     */
    public boolean fireImmune() { return false; }
}
