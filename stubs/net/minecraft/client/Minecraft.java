// Stand-in for Minecraft 1.20.1.
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.level.ServerPlayer;

/** The client of the integrated game; serverPlayer is this client's player on the server side. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textureManager = new TextureManager();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public ServerPlayer serverPlayer;
    public Screen screen;

    public static Minecraft m_91087_() { return INSTANCE; }

    public TextureManager m_91097_() { return textureManager; }

    /** Opens the screen at a 640 x 360 GUI size, or with null closes the open one. */
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) old.m_7861_();
        // The game uses the window's scaled GUI size instead.
        if (next != null) next.init(this, 640, 360);
    }

    /** One frame: the open screen renders with the mouse at this point. */
    public void renderFrame(int mouseX, int mouseY) {
        if (screen != null) screen.m_88315_(new GuiGraphics(), mouseX, mouseY, 0f);
    }
}
