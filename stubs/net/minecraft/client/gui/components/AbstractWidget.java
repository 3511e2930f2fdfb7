// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected final int x, y, width, height;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike Minecraft, the message is dropped, not stored.
     */
    public void m_93666_(Component message) {
    }

    public void m_93692_(boolean focused) { this.focused = focused; }

    public boolean isFocused() { return focused; }

    protected boolean isInside(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** A left click inside an active, visible widget. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound plays, unlike Minecraft.
        if (button != 0 || !isInside(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {
    }
}
