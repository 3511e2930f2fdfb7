// Stand-in for Minecraft 1.20.1 (Blaze3D).
package com.mojang.blaze3d.platform;

/** An image whose pixels live in a plain int array, 0xAABBGGRR each. */
public final class NativeImage implements AutoCloseable {
    private final int width;
    private int[] pixels;

    /**
     * Format and clear are ignored and pixels sit in a Java array, whereas the real image
     * allocates native memory.
     */
    public NativeImage(NativeImage.Format format, int width, int height, boolean clear) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) { pixels[x + y * width] = abgr; }

    public int m_84985_(int x, int y) { return pixels[x + y * width]; }

    @Override
    public void close() { pixels = null; }

    public enum Format { RGBA }
}
