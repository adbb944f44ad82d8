// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    /**
     * Unlike the game's: no description id, no min/default/max range check.
     */
    public RangedAttribute(double defaultValue, double minValue, double maxValue) {
        super(defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getMinValue() { return minValue; }
    public double getMaxValue() { return maxValue; }

    // NaN becomes the minimum.
    @Override public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
