// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.saveddata.maps;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final byte f_77890_;
    public byte[] f_77891_ = new byte[128 * 128];
    public final boolean f_77892_;
    private List<MapDecoration> decorations = List.of();

    private MapItemSavedData(byte scale, boolean locked) {
        this.f_77890_ = scale;
        this.f_77892_ = locked;
    }

    public static MapItemSavedData m_164780_(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        // Ignores all but the scale, where Minecraft also sets the centre, tracking flags and
        // dimension.
        return new MapItemSavedData(scale, false);
    }

    public static MapItemSavedData forClient(byte scale, boolean locked) { return new MapItemSavedData(scale, locked); }

    /** A locked copy, as the cartography table makes: same colours, never changed by exploring. */
    public MapItemSavedData locked() {
        MapItemSavedData copy = new MapItemSavedData(f_77890_, true);
        copy.f_77891_ = f_77891_.clone();
        copy.decorations = decorations;
        return copy;
    }

    public Iterable<MapDecoration> m_164811_() { return decorations; }

    public List<MapDecoration> getDecorations() { return decorations; }

    public void setDecorations(List<MapDecoration> decorations) { this.decorations = decorations; }

    /**
     * Only stores the byte; Minecraft also marks the pixel dirty for sending.
     */
    public void m_164803_(int x, int y, byte color) { f_77891_[x + y * 128] = color; }

    public static class MapPatch {
        public final int startX, startY, width, height;
        public final byte[] mapColors;

        public MapPatch(int startX, int startY, int width, int height, byte[] colors) {
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
            this.mapColors = colors;
        }

        public void applyTo(MapItemSavedData data) {
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    data.m_164803_(startX + i, startY + j, mapColors[i + j * width]);
                }
            }
        }
    }
}
