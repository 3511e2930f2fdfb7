// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    protected final int index;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
    }

    public ItemStack m_7993_() { return container.get(index); }

    public void set(ItemStack stack) { container.m_6836_(index, stack); }

    public boolean m_5857_(ItemStack stack) { return true; }

    /**
     * Does nothing in this stub, while Minecraft marks the slot changed.
     */
    public void m_142406_(Player player, ItemStack stack) {
    }
}
