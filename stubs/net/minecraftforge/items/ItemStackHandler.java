// Stand-in for Forge 47.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected List<ItemStack> stacks;

    public ItemStackHandler(int size) { stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }

    @Override
    public int getSlots() { return stacks.size(); }

    @Override
    public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    protected void onContentsChanged(int slot) {
    }

    /** "Size", and each non-empty slot as a compound named by its index. */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Slots are saved under their index as keys, while Forge saves an Items list with a Slot
        // number in each entry, so the two formats do not read each other.
        tag.m_128405_("Size", stacks.size());
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).m_41619_()) tag.m_128365_(String.valueOf(i), stacks.get(i).m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        stacks = new ArrayList<>(Collections.nCopies(tag.contains("Size") ? tag.m_128451_("Size") : stacks.size(), ItemStack.f_41583_));
        for (int i = 0; i < stacks.size(); i++) {
            if (tag.contains(String.valueOf(i))) stacks.set(i, ItemStack.m_41712_(tag.m_128469_(String.valueOf(i))));
        }
    }
}
