/*
 * Keeps a single-slot item handler for the table's map and offers it through Forge's item-handler
 * capability from onLoad until invalidateCaps. The slot is written under the "inventory" tag. As
 * the menu provider, it builds a MapDrawingMenu bound to this entity each time the table's menu
 * opens.
 */
package com.Talvevik.Map_Painter.block;

import com.Talvevik.Map_Painter.init.BlockEntityInit;
import com.Talvevik.Map_Painter.menu.MapDrawingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the table's one map slot and opens the drawing menu on it.
 */
public class MapDrawingTableBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * One slot only; this handler is the entity's own storage, shared by the capability, saving
     * and drops.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    /**
     * Empty until onLoad, so a capability query made before the entity loads gets nothing back.
     */
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();

    public MapDrawingTableBlockEntity(BlockPos pPos, BlockState pState) {
        super(BlockEntityInit.MAP_DRAWING_TABLE_BE.get(), pPos, pState);
    }

    /**
     * Every side, null included, gets the same handler; any other capability goes to the
     * superclass.
     */
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyItemHandler = LazyOptional.of(() -> itemHandler);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Tells holders of the current optional that it is gone; a later onLoad builds a new
        // optional rather than reviving this one.
        lazyItemHandler.invalidate();
    }

    // Drops the stored map at the table's position
    public void drops() {
        // Copies each slot stack into a SimpleContainer of the same size, because
        // Containers.m_19002_ takes a container rather than an item handler.
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        // The slot is written under "inventory" and m_142466_ reads that same key back; TableTest
        // checks that a stored map survives this round trip.
        pTag.m_128365_("inventory", itemHandler.serializeNBT());
        super.m_183515_(pTag);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        itemHandler.deserializeNBT(pTag.m_128469_("inventory"));
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Map Drawing Table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new MapDrawingMenu(pContainerId, pPlayerInventory, this);
    }
}
