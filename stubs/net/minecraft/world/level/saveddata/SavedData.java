// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() { dirty = true; }

    public boolean isDirty() { return dirty; }
}
