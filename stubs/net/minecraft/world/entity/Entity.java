// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private boolean shiftKeyDown;
    public double x, y, z;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }

    public boolean m_36341_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }
}
