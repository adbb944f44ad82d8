// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    /**
     * Colours here differ from the game's values.
     */
    public static final MapColor STONE = new MapColor(0x808080);
    public static final MapColor WATER = new MapColor(0x0000FF);
    public static final MapColor PLANT = new MapColor(0x00FF00);
    public final int col;

    private MapColor(int col) { this.col = col; }
}
