// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements GuiEventListener {
    public final Component title;
    protected Font f_96547_;
    protected Minecraft f_96541_;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    /** Opens the screen at that size: the widgets are made anew. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = new Font();
        this.width = width;
        this.height = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    public void m_7522_(GuiEventListener listener) { focused = listener; }

    /**
     * Empty here; Minecraft renders each widget added via m_142416_.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void m_94757_(double mouseX, double mouseY) {
    }

    /** Passes the click to the widgets; the one that takes it gets the focus. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    /** Escape closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Unlike Minecraft, other keys never reach the focused widget and Tab moves no focus.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    /**
     * Unlike Minecraft, characters never reach the focused widget.
     */
    public boolean m_5534_(char codePoint, int modifiers) { return false; }

    public void onClose() { f_96541_.setScreen(null); }

    public void m_7861_() {
    }
}
