// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

// Instances are made from the supplier when first asked for; the supplier answers for the others.
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> attributesToSync = new HashSet<>();
    private final Set<AttributeInstance> attributesToUpdate = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public Set<AttributeInstance> getAttributesToSync() { return attributesToSync; }
    public Set<AttributeInstance> getAttributesToUpdate() { return attributesToUpdate; }

    private void onAttributeModified(AttributeInstance instance) {
        attributesToUpdate.add(instance);
        if (instance.getAttribute().value().isClientSyncable()) attributesToSync.add(instance);
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, key -> supplier.createInstance(this::onAttributeModified, key));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute) != null || supplier.hasAttribute(attribute);
    }

    public boolean hasModifier(Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getModifier(id) != null : supplier.hasModifier(attribute, id);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : supplier.getValue(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getBaseValue() : supplier.getBaseValue(attribute);
    }

    // A present instance without the modifier throws NullPointerException.
    public double getModifierValue(Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getModifier(id).amount() : supplier.getModifierValue(attribute, id);
    }

    public boolean resetBaseValue(Holder<Attribute> attribute) {
        if (!supplier.hasAttribute(attribute)) return false;
        getInstance(attribute).setBaseValue(supplier.getBaseValue(attribute));
        return true;
    }
}
