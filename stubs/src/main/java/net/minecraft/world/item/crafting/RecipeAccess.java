// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item.crafting;

public interface RecipeAccess {}
