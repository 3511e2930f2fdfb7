// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283825_ = new MapColor();
    /** Brightness of the four shades, out of 255. */
    private static final int[] SHADES = {180, 220, 255, 135};
    /**
     * Packed id = colour index * 4 + shade; gives an 0xAABBGGRR pixel, clear for index 0. The game's
     * colour table is not reproduced: each index gets a distinct base colour made from its number.
     */
    public static int m_284315_(int packedId) {
        int index = packedId >> 2;
        if (index == 0) return 0;
        int shade = SHADES[packedId & 3];
        int r = (index * 97 % 256) * shade / 255, g = (index * 53 % 256) * shade / 255, b = (index * 29 % 256) * shade / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }
}
