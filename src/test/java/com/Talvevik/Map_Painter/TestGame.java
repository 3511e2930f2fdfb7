/*
 * Builds the setup for one test instance. It loads the mod and creates a server level and a client
 * level, both with the table block at TABLE. It places a server player at 0.5, 64, 2.5 and points
 * the Minecraft object at the client level, a new local player and that server player.
 */
package com.Talvevik.Map_Painter;

import com.Talvevik.Map_Painter.block.MapDrawingTableBlockEntity;
import com.Talvevik.Map_Painter.init.BlockInit;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.items.ItemStackHandler;

/** The integrated game the tests play: the loaded mod, a server level and its client copy with the table in both, a player in each at the table. */
class TestGame {
    static final BlockPos TABLE = new BlockPos(0, 64, 0);
    final ModLoader loader = ModLoader.load();
    final Minecraft minecraft = Minecraft.m_91087_();
    final ServerLevel server = new ServerLevel();
    final ClientLevel client = new ClientLevel();
    final ServerPlayer player = new ServerPlayer(server, new GameProfile("Painter"));

    TestGame() throws Exception {
        BlockState table = BlockInit.MAP_DRAWING_TABLE.get().defaultState();
        server.setBlock(TABLE, table);
        client.setBlock(TABLE, table);
        player.setPos(0.5, 64, 2.5);
        // Starts with no screen open, so a test that asserts a null screen sees only what its own
        // actions opened.
        minecraft.screen = null;
        minecraft.f_91073_ = client;
        minecraft.f_91074_ = new LocalPlayer(client, new GameProfile("Painter"));
        minecraft.serverPlayer = player;
    }

    /** A stack of filled maps of one new map id, whose server data this makes. */
    ItemStack map(int count, boolean locked) {
        // The stack's "map" tag is its only link to the data, so a count above one gives copies of
        // the same map; TableTest uses three such copies.
        int id = server.m_7354_();
        MapItemSavedData data = MapItemSavedData.m_164780_(0, 0, (byte) 0, false, false, server.m_46472_());
        server.setMapData(id, locked ? data.locked() : data);
        ItemStack stack = new ItemStack(Items.f_42573_, count);
        stack.m_41784_().m_128405_("map", id);
        return stack;
    }

    /**
     * Replaces whatever is in the main hand, then uses the table and returns the block's result.
     */
    InteractionResult use(ItemStack inHand) {
        player.setItemInHand(InteractionHand.MAIN_HAND, inHand);
        return player.useBlock(TABLE, InteractionHand.MAIN_HAND);
    }

    /**
     * Goes through the capability on the server level's block entity; it gives null if that
     * capability is absent.
     */
    ItemStackHandler tableSlot() {
        return (ItemStackHandler) server.m_7702_(TABLE).getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
    }

    MapDrawingTableBlockEntity table() { return (MapDrawingTableBlockEntity) server.m_7702_(TABLE); }
}
