// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.item;

public interface TooltipFlag {
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public static final Default NORMAL = new Default(false, false);

        public Default asCreative() { return new Default(advanced, true); }
    }
}
