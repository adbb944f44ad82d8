// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.player;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

// Absorption is synced for players.
public abstract class Player extends LivingEntity {
    private static final EntityDataAccessor<Float> DATA_PLAYER_ABSORPTION_ID = SynchedEntityData.defineId(Player.class, EntityDataSerializers.FLOAT);
    private final Abilities abilities = new Abilities();

    /**
     * The profile is ignored here; the game's Player stores it.
     */
    public Player(Level level, NameAndId profile) { super(EntityTypes.PLAYER, level); }
    public abstract GameType gameMode();
    public Abilities getAbilities() { return abilities; }
    @Override public float getAbsorptionAmount() { return entityData.get(DATA_PLAYER_ABSORPTION_ID); }
    @Override protected void internalSetAbsorptionAmount(float amount) { entityData.set(DATA_PLAYER_ABSORPTION_ID, amount); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PLAYER_ABSORPTION_ID, 0.0F);
    }
}
