// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private boolean syncable;

    public Attribute(double defaultValue) { this.defaultValue = defaultValue; }
    public double getDefaultValue() { return defaultValue; }
    public boolean isClientSyncable() { return syncable; }
    public double sanitizeValue(double value) { return value; }

    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }
}
