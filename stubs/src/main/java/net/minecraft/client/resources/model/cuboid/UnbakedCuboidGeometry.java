// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.resources.model.cuboid;

import java.util.List;

public record UnbakedCuboidGeometry(List<CuboidModelElement> elements) {
}
