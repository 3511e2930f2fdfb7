/*
 * A container menu for the drawing table that exposes slot 0 of the block entity as one hidden
 * slot, accepting only one item type. The client rebuilds the menu from a position read from the
 * opening buffer, while the server builds it around the entity passed in. Taking the map from the
 * slot, and closing the menu, each send the map's update packet to the player on the server.
 * m_6875_ checks validity against the table block at the entity's position, and m_7648_ always
 * moves nothing.
 */
package com.Talvevik.Map_Painter.menu;

import com.Talvevik.Map_Painter.init.BlockInit;
import com.Talvevik.Map_Painter.init.MenuInit;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class MapDrawingMenu extends AbstractContainerMenu {

    private final BlockEntity blockEntity;
    private final Level level;
    private final Player player;

    @SuppressWarnings("unused")
    public MapDrawingMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The position written when the screen opened is looked up in the player's level. If no
        // entity is there, the menu gets a null entity and no slot.
        this(containerId, inv, inv.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public MapDrawingMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(MenuInit.MAP_DRAWING_MENU.get(), containerId);
        this.blockEntity = entity;
        this.level = inv.f_35978_.m_9236_();
        this.player = inv.f_35978_;

        // With no entity, or no item-handler capability on it, no slot is added.
        if (blockEntity != null) {
            // Add map slot at offscreen position
            blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                // Menu slot 0 wraps handler slot 0, so the menu and the table share one stack.
                this.m_38897_(new SlotItemHandler(handler, 0, -999, -999) {
                    @Override
                    public boolean m_5857_(@NotNull ItemStack stack) {
                        // Only items matching Items.f_42573_ may be placed, the same check the
                        // block uses before moving a held map in.
                        return stack.m_150930_(Items.f_42573_);
                    }

                    @Override
                    public void m_142406_(Player player, ItemStack stack) {
                        super.m_142406_(player, stack);
                        // Send a map update to the player when the map is taken from the slot
                        if (!level.f_46443_ && stack.m_41720_() instanceof MapItem mapItem) {
                            Packet<?> packet = mapItem.m_7233_(stack, level, (ServerPlayer) player);
                            if (packet != null) {
                                ((ServerPlayer) player).f_8906_.m_9829_(packet);
                                System.out.println("[MapPainter] Sent map update packet on take for mapId=" + MapItem.m_151131_(stack));
                            }
                        }
                    }
                });
            });
        }
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        super.m_6877_(player);
        // Send a map update to the player when the GUI closes
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ItemStack mapStack = this.m_38853_(0).m_7993_();
            if (mapStack.m_41720_() instanceof MapItem mapItem) {
                Packet<?> packet = mapItem.m_7233_(mapStack, level, serverPlayer);
                if (packet != null) {
                    serverPlayer.f_8906_.m_9829_(packet);
                }
            }
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // A menu built without a block entity always passes this check.
        if (blockEntity == null) {
            return true;
        }
        // Otherwise m_38889_ decides, given the entity's position and the table block.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, BlockInit.MAP_DRAWING_TABLE.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns the empty stack for every index, so a quick move from any slot moves nothing.
        return ItemStack.f_41583_;
    }

    /**
     * This is null when the client found no entity at the position it read.
     */
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }
}
