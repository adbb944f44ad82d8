// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier sprite, boolean forceTranslucent) {
}
