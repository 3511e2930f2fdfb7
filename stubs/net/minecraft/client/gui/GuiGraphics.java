// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;

/** Drawing is a renderer's work: every call is a no-op here. */
public class GuiGraphics {
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { return x + font.m_92895_(text); }
}
