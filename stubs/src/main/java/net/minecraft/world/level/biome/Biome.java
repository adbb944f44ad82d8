// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.biome;

import it.unimi.dsi.fastutil.longs.Long2FloatLinkedOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

public final class Biome {
    private final ClimateSettings climateSettings;
    private final ThreadLocal<Long2FloatLinkedOpenHashMap> temperatureCache =
            ThreadLocal.withInitial(Long2FloatLinkedOpenHashMap::new);

    Biome(ClimateSettings climateSettings, Object specialEffects, Object generationSettings, Object mobSettings) {
        this.climateSettings = climateSettings;
    }

    public boolean hasPrecipitation() { return climateSettings.hasPrecipitation(); }

    public float getBaseTemperature() { return climateSettings.temperature(); }

    public float getTemperature(BlockPos pos, int seaLevel) {
        Long2FloatLinkedOpenHashMap cache = temperatureCache.get();
        long key = (long) pos.getX() << 40 ^ ((long) pos.getZ() & 0xFFFFFF) << 16 ^ pos.getY() & 0xFFFF;
        if (cache.containsKey(key)) return cache.get(key);
        float temperature = climateSettings.temperatureModifier().modifyTemperature(pos, getBaseTemperature());
        // Above sea level + 20 it cools a flat 0.01 per block; the game starts at sea level + 17
        // and adds noise.
        if (pos.getY() > seaLevel + 20) temperature -= (pos.getY() - seaLevel - 20) * 0.01F;
        if (cache.size() == 256) cache.removeFirstFloat();
        cache.put(key, temperature);
        return temperature;
    }

    public boolean warmEnoughToRain(BlockPos pos, int seaLevel) { return getTemperature(pos, seaLevel) >= 0.25F; }

    public boolean shouldFreeze(LevelReader level, BlockPos pos, boolean mustBeAtEdge) {
        // Block light of 8 or more stops freezing here; the game's cut-off is 10.
        if (warmEnoughToRain(pos, level.getSeaLevel()) || level.isOutsideBuildHeight(pos)
                || level.getBrightness(LightLayer.BLOCK, pos) >= 8) return false;
        if (!level.getBlockState(pos).is(Blocks.WATER) || !level.getFluidState(pos).isSource()) return false;
        if (!mustBeAtEdge) return true;
        for (Direction direction : Direction.values()) {
            if (direction.getAxis() != Direction.Axis.Y && !level.getFluidState(pos.relative(direction)).is(FluidTags.WATER)) return true;
        }
        return false;
    }

    public boolean shouldSnow(LevelReader level, BlockPos pos) {
        if (!hasPrecipitation() || warmEnoughToRain(pos, level.getSeaLevel()) || level.isOutsideBuildHeight(pos)
                || level.getBrightness(LightLayer.BLOCK, pos) >= 8) return false;
        return level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    record ClimateSettings(boolean hasPrecipitation, float temperature, TemperatureModifier temperatureModifier, float downfall) {
    }

    public enum TemperatureModifier {
        NONE,
        FROZEN {
            @Override public float modifyTemperature(BlockPos pos, float temperature) {
                // A checkerboard of 8-block cells, colder by 0.5; the game picks frozen spots by
                // noise and sets 0.2 there.
                return ((pos.getX() >> 3) + (pos.getZ() >> 3) & 1) == 0 ? temperature - 0.5F : temperature;
            }
        };

        public float modifyTemperature(BlockPos pos, float temperature) { return temperature; }
    }
}
