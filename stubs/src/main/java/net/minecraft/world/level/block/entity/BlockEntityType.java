// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** A kind of block entity. */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest");
    public static final BlockEntityType<TheEndGatewayBlockEntity> END_GATEWAY = register("end_gateway");
    public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX = register("shulker_box");

    /**
     * Holds no factory or valid blocks, unlike the game's type.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, name, new BlockEntityType<>());
    }
}
