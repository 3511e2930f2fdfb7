// Stand-in for Minecraft 1.20.1.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int size();

    ItemStack get(int slot);

    void m_6836_(int slot, ItemStack stack);
}
