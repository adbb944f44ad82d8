// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }
    public double getValue(Holder<Attribute> attribute) { return get(attribute).getValue(); }
    public double getBaseValue(Holder<Attribute> attribute) { return get(attribute).getBaseValue(); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }
    public static Builder builder() { return new Builder(); }

    private AttributeInstance get(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return instance;
    }

    public double getModifierValue(Holder<Attribute> attribute, Identifier id) {
        AttributeModifier modifier = get(attribute).getModifier(id);
        if (modifier == null) throw new IllegalArgumentException("Can't find modifier " + id);
        return modifier.amount();
    }

    public boolean hasModifier(Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = instances.get(attribute);
        return instance != null && instance.getModifier(id) != null;
    }

    // A new instance like the supplied one, or null.
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.replaceFrom(template);
        return instance;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        public AttributeSupplier build() { return new AttributeSupplier(builder); }

        public Builder add(Holder<Attribute> attribute, double base) {
            // A change to this template after build passes silently; the game's builder freezes
            // its instances, so such a change throws UnsupportedOperationException.
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {});
            instance.setBaseValue(base);
            builder.put(attribute, instance);
            return this;
        }
    }
}
