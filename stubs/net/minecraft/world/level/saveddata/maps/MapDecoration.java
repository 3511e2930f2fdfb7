// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.network.chat.Component;

public class MapDecoration {
    private final Type type;
    private final byte x, y;
    private final Component name;

    public MapDecoration(Type type, byte x, byte y, Component name) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.name = name;
    }

    public Type m_77803_() { return type; }

    public byte m_77804_() { return x; }

    public byte m_77805_() { return y; }

    public Component m_77810_() { return name; }

    /**
     * Lacks Minecraft's other markers, such as frames, targets and explorer icons, so ordinals
     * differ.
     */
    public enum Type {
        PLAYER, BANNER_WHITE, BANNER_ORANGE, BANNER_MAGENTA, BANNER_LIGHT_BLUE, BANNER_YELLOW, BANNER_LIME,
        BANNER_PINK, BANNER_GRAY, BANNER_LIGHT_GRAY, BANNER_CYAN, BANNER_PURPLE, BANNER_BLUE, BANNER_BROWN,
        BANNER_GREEN, BANNER_RED, BANNER_BLACK
    }
}
