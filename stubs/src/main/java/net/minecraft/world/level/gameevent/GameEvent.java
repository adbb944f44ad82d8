// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class GameEvent {
    public static final Holder<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder<GameEvent> BLOCK_DESTROY = register("block_destroy");

    private static Holder<GameEvent> register(String name) {
        // Each event is made with no notification radius, while the game's events carry one, 16
        // blocks by default.
        return BuiltInRegistries.GAME_EVENT.register(ResourceKey.create(Registries.GAME_EVENT, Identifier.withDefaultNamespace(name)), new GameEvent(), RegistrationInfo.BUILT_IN);
    }

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity sourceEntity, BlockState affectedState) { return new Context(sourceEntity, affectedState); }
    }
}
