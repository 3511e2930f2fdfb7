/*
 * Lets a table block hold one map in slot 0 of its block entity's item handler and, on the server,
 * lets players place a locked map, open the drawing screen for it, or take it back with a
 * shift-click. The interaction handler reads slot 0 through the capability and looks up the map's
 * saved data to check its locked flag. Only a locked map opens the menu, and after that the map's
 * full pixel data is pushed to the player. When the block is replaced by a different block, the
 * entity's drops() runs before the parent removal logic.
 */
package com.Talvevik.Map_Painter.block;

import com.Talvevik.Map_Painter.init.BlockEntityInit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class MapDrawingTableBlock extends Block implements EntityBlock {

    public MapDrawingTableBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // Each table position gets its own entity, built from the type registered in
        // BlockEntityInit.
        return BlockEntityInit.MAP_DRAWING_TABLE_BE.get().m_155264_(pPos, pState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Only handle logic server-side
        if (!pLevel.m_5776_()) {
            // Anything other than the table's own entity at this position skips all the logic
            // below and reaches the final return.
            BlockEntity be = pLevel.m_7702_(pPos);
            if (be instanceof MapDrawingTableBlockEntity mapBE) {
                // If the capability is absent, the stored map falls back to the empty stack, so
                // the table is then handled exactly as if its slot were empty.
                ItemStack stackInHand = pPlayer.m_21120_(pHand);
                // Get the map from the capability handler
                ItemStack storedMap = mapBE.getCapability(ForgeCapabilities.ITEM_HANDLER)
                        .map(h -> h.getStackInSlot(0))
                        .orElse(ItemStack.f_41583_);

                // A shift-click on an empty table does nothing here and falls through to the final
                // return, even when a map is held.
                if (pPlayer.m_36341_()) {
                    // Shift-right-click: remove map from table (if any)
                    if (!storedMap.m_41619_()) {
                        // The copy is taken before the slot is cleared, so the stack handed back
                        // is a separate instance from the one being replaced.
                        ItemStack removed = storedMap.m_41777_();
                        mapBE.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                            if (handler instanceof ItemStackHandler itemHandler) {
                                itemHandler.setStackInSlot(0, ItemStack.f_41583_);
                            }
                        });
                        // If the first player call returns false, the copy is passed to the second
                        // call instead.
                        if (!pPlayer.m_150109_().m_36054_(removed)) {
                            pPlayer.m_36176_(removed, false);
                        }
                        return InteractionResult.SUCCESS;
                    }
                } else {
                    // With a map already on the table, a click with any item, or none, reopens the
                    // screen for the stored map, and the held item is ignored.
                    if (!storedMap.m_41619_()) {
                        Integer mapId = MapItem.m_151131_(storedMap);
                        MapItemSavedData mapData = (mapId != null) ? MapItem.m_151128_(mapId, pLevel) : null;
                        // A map counts as locked only if it has an id, its saved data is found in
                        // this level and its locked flag is set; a missing id or missing data is
                        // treated as unlocked.
                        boolean isLocked = mapData != null && mapData.f_77892_;
                        if (isLocked) {
                            // Open the GUI and send the map data to the client
                            NetworkHooks.openScreen((ServerPlayer) pPlayer, mapBE, pPos);
                            // The packet is sent after the screen opens and reuses the id and data
                            // already looked up, so no second lookup is needed.
                            sendMapDataToClient((ServerPlayer) pPlayer, mapId, mapData);
                            return InteractionResult.SUCCESS;
                        } else {
                            pPlayer.m_5661_(Component.m_237113_("You need to lock the map in a Cartography Table before editing!"), true);
                            return InteractionResult.FAIL;
                        }
                    } else if (stackInHand.m_150930_(Items.f_42573_)) {
                        Integer mapId = MapItem.m_151131_(stackInHand);
                        MapItemSavedData mapData = (mapId != null) ? MapItem.m_151128_(mapId, pLevel) : null;
                        boolean isLocked = mapData != null && mapData.f_77892_;
                        if (isLocked) {
                            // Move one map from the hand into the slot
                            mapBE.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                                if (handler instanceof ItemStackHandler itemHandler) {
                                    // Splitting one item off the held stack leaves the rest in the
                                    // hand: from a stack of three, one goes into slot 0 and two
                                    // stay held.
                                    itemHandler.setStackInSlot(0, stackInHand.m_41620_(1));
                                }
                            });
                            // Open the GUI and send the map data to the client
                            NetworkHooks.openScreen((ServerPlayer) pPlayer, mapBE, pPos);
                            sendMapDataToClient((ServerPlayer) pPlayer, mapId, mapData);
                            return InteractionResult.SUCCESS;
                        } else {
                            pPlayer.m_5661_(Component.m_237113_("You need to lock the map in a Cartography Table before editing!"), true);
                            return InteractionResult.FAIL;
                        }
                    }
                }
            }
        }
        // Reached when no branch above returned. The result comes from m_19078_, which is given
        // the same flag that gated the server-side logic.
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    // Helper to send map data to the client
    private static void sendMapDataToClient(ServerPlayer player, Integer mapId, MapItemSavedData mapData) {
        // Both callers only get here after the locked check, which already requires a non-null id
        // and data, so this guard never fires from them.
        if (mapId == null || mapData == null) return;
        // Collect map decorations
        List<MapDecoration> decorations = new ArrayList<>();
        // The decorations are copied into a fresh list so the packet gets its own collection.
        for (MapDecoration decoration : mapData.m_164811_()) {
            decorations.add(decoration);
        }
        // Send the packet with the full 128x128 color patch
        ClientboundMapItemDataPacket packet = new ClientboundMapItemDataPacket(
                mapId, mapData.f_77890_, mapData.f_77892_, decorations,
                new MapItemSavedData.MapPatch(0, 0, 128, 128, mapData.f_77891_.clone())
        );
        // The patch spans the whole map from corner 0,0 and carries a clone of the color array, so
        // later edits to the saved data cannot change this packet. It goes only to this player.
        player.f_8906_.m_9829_(packet);
    }

    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        // The drop and the parent call both run only when the block itself changes; a state change
        // on the same block skips both.
        if (pState.m_60734_() != pNewState.m_60734_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof MapDrawingTableBlockEntity tableEntity) {
                // The drop happens while the entity can still be fetched, before the parent call.
                tableEntity.drops(); // Drop inventory items
            }
            super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
        }
    }
}
