// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) { maxLength = length; }

    public void m_257771_(Component hint) {
    }

    public void m_94186_(boolean editable) { this.editable = editable; }

    /** A click inside focuses the box. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!isInside(mouseX, mouseY)) return false;
        m_93692_(true);
        return true;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Unlike Minecraft, only Backspace works, and it ignores the cursor.
        if (!m_94204_() || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    public boolean m_94204_() { return f_93624_ && isFocused() && editable; }

    public boolean m_5534_(char c, int modifiers) {
        if (!m_94204_()) return false;
        // Minecraft also rejects disallowed characters and inserts at the cursor.
        if (value.length() < maxLength) value += c;
        return true;
    }

    public String m_94155_() { return value; }
}
