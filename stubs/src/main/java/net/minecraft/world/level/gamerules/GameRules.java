// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.gamerules;

import net.minecraft.world.flag.FeatureFlagSet;

// Every rule keeps its default value.
public class GameRules {
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);

    public GameRules(FeatureFlagSet enabledFeatures) {}
    public <T> T get(GameRule<T> rule) { return rule.defaultValue(); }
}
