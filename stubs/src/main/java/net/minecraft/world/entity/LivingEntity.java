// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final AttributeMap attributes;
    private float absorptionAmount;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(getMaxHealth(), health))); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (!isDeadOrDying()) setHealth(getHealth() + amount); }
    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }
    public boolean isDeadOrDying() { return dead || getHealth() <= 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { internalSetAbsorptionAmount(Math.max(0.0F, Math.min((float) getAttributeValue(Attributes.MAX_ABSORPTION), amount))); }
    protected void internalSetAbsorptionAmount(float amount) { absorptionAmount = amount; }
    public Fallsounds getFallSounds() { return new Fallsounds(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL); }

    // A point of damage per block past two, times the multiplier, rounded up; more than three points is a big fall.
    @Override public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The game subtracts the safe fall distance attribute, three by default, rather than two,
        // and deals the damage through hurt instead of lowering health directly.
        int damage = (int) Math.ceil((fallDistance - 2.0) * multiplier);
        if (damage <= 0) return false;
        // The game picks the big sound only above four points of damage.
        playSound(damage > 3 ? getFallSounds().big() : getFallSounds().small(), 1.0F, 1.0F);
        setHealth(getHealth() - damage);
        return true;
    }

    public record Fallsounds(SoundEvent small, SoundEvent big) {}
}
