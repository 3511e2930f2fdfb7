/*
 * Carries a single pixel edit from a client to the server and applies it to the map in the
 * sender's open drawing menu. encode and decode write and read the same four fields in the same
 * order and formats. handle queues its work and then checks the sender, the coordinates, the open
 * menu and the map id. It then writes the colour into the map's saved data and sends the refreshed
 * map and slot 0 back to the player.
 */
package com.Talvevik.Map_Painter.network;

import com.Talvevik.Map_Painter.debug.MapDebugCommand;
import com.Talvevik.Map_Painter.menu.MapDrawingMenu;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundMapDrawPacket {
    /**
     * Compared against the id read from the stack in menu slot 0, and the edit is dropped if they
     * differ.
     */
    private final int mapId;
    private final int x;
    private final int y;
    private final byte color;

    public ServerboundMapDrawPacket(int mapId, int x, int y, byte color) {
        this.mapId = mapId;
        this.x = x;
        this.y = y;
        this.color = color;
    }

    // ENCODE
    public static void encode(ServerboundMapDrawPacket msg, FriendlyByteBuf buf) {
        // mapId is written as a fixed four-byte int, while x and y use m_130130_ and are read back
        // with m_130242_, so this order must mirror decode exactly.
        buf.writeInt(msg.mapId);
        buf.m_130130_(msg.x);
        buf.m_130130_(msg.y);
        buf.writeByte(msg.color);
    }

    // DECODE
    public static ServerboundMapDrawPacket decode(FriendlyByteBuf buf) {
        int mapId = buf.readInt();
        int x = buf.m_130242_();
        int y = buf.m_130242_();
        byte color = buf.readByte();
        return new ServerboundMapDrawPacket(mapId, x, y, color);
    }

    // HANDLE
    public static void handle(ServerboundMapDrawPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // The player, menu and level are only touched inside the queued task, not directly in the
        // network callback.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // The canvas is 128 by 128, so for example x=128 or y=-1 is dropped before any lookup.
            if (msg.x < 0 || msg.x >= 128 || msg.y < 0 || msg.y >= 128) {
                return;
            }

            AbstractContainerMenu menu = player.f_36096_;
            // Packets that arrive when the sender has no MapDrawingMenu open, such as after it
            // closed, are ignored.
            if (!(menu instanceof MapDrawingMenu mapMenu)) {
                return;
            }

            ItemStack mapStack = mapMenu.m_38853_(0).m_7993_();
            if (!(mapStack.m_41720_() instanceof MapItem)) {
                return;
            }

            Integer actualMapId = MapItem.m_151131_(mapStack);
            Level level = player.m_9236_();
            MapItemSavedData data = MapItem.m_151128_(actualMapId, level);
            // No saved data yet: allocate a fresh map id, store its data and write the id to the stack
            if (data == null) {
                int newId = level.m_7354_();
                data = MapItemSavedData.m_164780_(0, 0, (byte) 0, true, false, level.m_46472_());
                level.m_142325_(MapItem.m_42848_(newId), data);
                CompoundTag tag = mapStack.m_41784_();
                tag.m_128405_("map", newId);
                actualMapId = newId;
            }
            // A client naming a map other than the one in slot 0 is ignored. This also holds right
            // after a fresh id was allocated, unless the client already sent that id.
            if (actualMapId != msg.mapId) {
                return;
            }

            // When the f_77892_ flag on the saved data is false, the edit is not applied.
            if (data == null || !data.f_77892_) {
                return;
            }

            data.m_164803_(msg.x, msg.y, msg.color);
            // The colour is logged with & 0xFF so the byte prints unsigned, for example byte -1
            // prints as 255.
            System.out.println("[MapPainter] Paint pixel \u2013 mapId=" + msg.mapId + ", x=" + msg.x + ", y=" + msg.y + ", color=" + (msg.color & 0xFF));
            data.m_77762_();

            if (mapStack.m_41720_() instanceof MapItem mapItem) {
                // When a packet comes back it is sent straight to the player, slot 0 is resent
                // with a new state id and the menu broadcasts its changes. In both branches
                // logPacket records whether an update was sent.
                Packet<?> updatePacket = mapItem.m_7233_(mapStack, level, player);
                if (updatePacket != null) {
                    System.out.println("[MapPainter] Sending map update packet for mapId=" + actualMapId);
                    player.f_8906_.m_9829_(updatePacket);
                    int stateId = player.f_36096_.m_182424_();
                    mapMenu.m_182406_(0, stateId, mapStack);
                    System.out.println("[MapPainter] Updated container slot 0 with new map stack (stateId=" + stateId + ")");
                    player.f_36096_.m_38946_();
                    MapDebugCommand.logPacket(player, actualMapId, msg.x, msg.y, msg.color, true);
                } else {
                    MapDebugCommand.logPacket(player, actualMapId, msg.x, msg.y, msg.color, false);
                }
            }
        });

        // The packet is marked handled at once, before the queued task has run.
        ctx.setPacketHandled(true);
    }
}
