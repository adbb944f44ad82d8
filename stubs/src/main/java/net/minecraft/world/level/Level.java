// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.LevelTickAccess;

// Blocks by position (air where none was set). Sounds, events and entities are not kept; what
// the stand-in does not model throws.
public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean isClientSide;
    protected final RandomSource random;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;

    // Keeps the registries, the side and a random seeded from the seed.
    protected Level(Object a, Object b, RegistryAccess registryAccess, Object d, boolean isClientSide, boolean f, long seed, int h) {
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        random = new LegacyRandomSource(seed);
        damageSources = new DamageSources(registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE));
    }

    private static UnsupportedOperationException unsupported() { return new UnsupportedOperationException("not in the stand-in"); }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public MinecraftServer getServer() { return null; }
    /**
     * Gives plain air for any unset position, even outside build height, where the game gives void
     * air.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    /**
     * Always sets air and returns true, even on air; the game returns false for air and drops
     * items and fires effects.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    /**
     * Sounds, entity events, game events and level events do nothing here, where the game plays or
     * dispatches them.
     */
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) { gameEvent(event, new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), context); }
    public void gameEvent(Holder<GameEvent> event, Vec3 position, GameEvent.Context context) {}
    public void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    public void levelEvent(Entity source, int type, BlockPos pos, int data) {}
    /**
     * Always an empty list here; the game searches its loaded entities in the box.
     */
    public List<Entity> getEntities(Entity excluded, AABB area) { return new ArrayList<>(); }

    /**
     * Always stores the state and returns true; the game rejects positions outside build height
     * and applies the update flags.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * Every method from here on throws UnsupportedOperationException, where the game returns real
     * state.
     */
    public ClockManager clockManager() { throw unsupported(); }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) { throw unsupported(); }
    public Collection<?> dragonParts() { throw unsupported(); }
    public FeatureFlagSet enabledFeatures() { throw unsupported(); }
    public EnvironmentAttributeSystem environmentAttributes() { throw unsupported(); }
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire,
            ExplosionInteraction interaction, ParticleOptions small, ParticleOptions large, WeightedList<?> particles, Holder<SoundEvent> sound) { throw unsupported(); }
    public String gatherChunkSourceStats() { throw unsupported(); }
    public LevelTickAccess<?> getBlockTicks() { throw unsupported(); }
    public ChunkSource getChunkSource() { throw unsupported(); }
    public LevelEntityGetter<Entity> getEntities() { throw unsupported(); }
    public Entity getEntity(int id) { throw unsupported(); }
    public LevelTickAccess<?> getFluidTicks() { throw unsupported(); }
    public MapItemSavedData getMapData(MapId id) { throw unsupported(); }
    public LevelData.RespawnData getRespawnData() { throw unsupported(); }
    public Scoreboard getScoreboard() { throw unsupported(); }
    public int getSeaLevel() { throw unsupported(); }
    public Holder<?> getUncachedNoiseBiome(int x, int y, int z) { throw unsupported(); }
    public WorldBorder getWorldBorder() { throw unsupported(); }
    public void playSeededSound(Entity except, Entity source, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch, long seed) { throw unsupported(); }
    public void playSeededSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch, long seed) { throw unsupported(); }
    public List<? extends Player> players() { throw unsupported(); }
    public RecipeAccess recipeAccess() { throw unsupported(); }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { throw unsupported(); }
    public void setRespawnData(LevelData.RespawnData respawnData) { throw unsupported(); }
    public TickRateManager tickRateManager() { throw unsupported(); }

    public enum ExplosionInteraction { NONE }
}
