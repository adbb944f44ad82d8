// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    /**
     * Defaults and limits differ from the game's, where max health defaults to 20 within 1 to 1024
     * and attack damage defaults to 2.
     */
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", new RangedAttribute(10.0, 1.0, 100.0).setSyncable(true));
    public static final Holder<Attribute> MAX_ABSORPTION = register("max_absorption", new RangedAttribute(0.0, 0.0, 100.0).setSyncable(true));
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", new RangedAttribute(1.0, 0.0, 100.0));
    public static final Holder<Attribute> LUCK = register("luck", new Attribute(0.0).setSyncable(true));

    private static Holder<Attribute> register(String name, Attribute attribute) {
        return BuiltInRegistries.ATTRIBUTE.register(ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace(name)), attribute, RegistrationInfo.BUILT_IN);
    }
}
