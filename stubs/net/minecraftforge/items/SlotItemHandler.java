// Stand-in for Forge 47.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot that reads and writes one slot of an item handler. */
public class SlotItemHandler extends Slot {
    private final IItemHandler handler;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.handler = handler;
    }

    @Override
    public ItemStack m_7993_() { return handler.getStackInSlot(index); }

    /**
     * Only ItemStackHandler; Forge allows any modifiable one.
     */
    @Override
    public void set(ItemStack stack) { ((ItemStackHandler) handler).setStackInSlot(index, stack); }
}
