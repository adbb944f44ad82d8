// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

// The value is computed lazily from the base value and the modifiers.
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<Identifier, AttributeModifier> permanentModifiers = new LinkedHashMap<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
    public Set<AttributeModifier> getPermanentModifiers() { return Set.copyOf(permanentModifiers.values()); }
    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    public void setBaseValue(double value) {
        // A bitwise comparison: 0.0 to -0.0 counts as a change and NaN to NaN does not, the
        // reverse of the game's plain != test.
        if (Double.doubleToLongBits(value) == Double.doubleToLongBits(baseValue)) return;
        baseValue = value;
        setDirty();
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        setDirty();
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        if (!modifier.equals(modifiers.put(modifier.id(), modifier))) setDirty();
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addTransientModifier(modifier);
        permanentModifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(Identifier id) {
        permanentModifiers.remove(id);
        if (modifiers.remove(id) == null) return false;
        setDirty();
        return true;
    }

    public void removeModifiers() {
        for (Identifier id : Set.copyOf(modifiers.keySet())) removeModifier(id);
    }

    private void setDirty() {
        dirty = true;
        onDirty.accept(this);
    }

    public double getValue() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    // Added values first, then multiples of that sum, then factors of the total.
    private double calculateValue() {
        double added = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) added += m.amount();
        double total = added;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += added * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(total);
    }

    // Copies another instance without reporting a change.
    void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.putAll(other.modifiers);
        permanentModifiers.putAll(other.permanentModifiers);
    }
}
