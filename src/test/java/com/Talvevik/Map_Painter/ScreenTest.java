/*
 * Drives the open drawing screen through its own mouse and key handlers and reads the results from
 * the server map's colour bytes, which the client copy and the canvas texture follow. Each test
 * has a fresh TestGame with a locked map already used on the table. Tests that click render a
 * frame first, while the packet tests send ServerboundMapDrawPacket straight through the channel.
 */
package com.Talvevik.Map_Painter;

import static org.junit.jupiter.api.Assertions.*;

import com.Talvevik.Map_Painter.network.ModNetworking;
import com.Talvevik.Map_Painter.network.ServerboundMapDrawPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The drawing screen, driven through its own handlers; the panel sits at 90, 44 and the 2x canvas at 192, 52. */
class ScreenTest {
    final TestGame game = new TestGame();
    /**
     * Used in the constructor, so the table holds this map and its drawing screen is open when a
     * test starts.
     */
    final ItemStack map = game.map(1, true);
    final int mapId = MapItem.m_151131_(map);
    final MapItemSavedData server = game.server.getMapData(mapId);
    Screen screen;

    ScreenTest() throws Exception {
        game.use(map);
        screen = game.minecraft.screen;
    }

    void frame() { game.minecraft.renderFrame(0, 0); }

    /**
     * Each map pixel is two screen pixels from the canvas corner at 192, 52, which is (640 - 460)
     * / 2 + 102 and (360 - 272) / 2 + 8; pixel (10, 20) lands at 212, 92.
     */
    void click(int x, int y) { screen.m_6375_(192 + 2 * x, 52 + 2 * y, 0); }

    /**
     * Offsets are measured from one pixel inside the panel corner at 90, 44.
     */
    void button(int panelX, int panelY) { screen.m_6375_(91 + panelX, 45 + panelY, 0); }

    void key(int key) { screen.m_7933_(key, 0, 0); }

    /**
     * One drag event falls between press and release, and the assert in between proves that shapes
     * paint nothing before release.
     */
    void shape(int x0, int y0, int x1, int y1) {
        click(x0, y0);
        screen.m_7979_(192 + 2 * x1, 52 + 2 * y1, 0, 2, 2);
        assertEquals(0, painted());
        screen.m_6348_(192 + 2 * x1, 52 + 2 * y1, 0);
    }

    /**
     * Row-major with 128 pixels per row, so (5, 6) is index 5 + 6 * 128 = 773.
     */
    byte at(int x, int y) { return server.f_77891_[x + y * 128]; }

    /**
     * New maps are all zero, so non-zero bytes count the painted pixels; clear() resets this count
     * between steps.
     */
    long painted() {
        long count = 0;
        for (byte b : server.f_77891_) if (b != 0) count++;
        return count;
    }

    void clear() { java.util.Arrays.fill(server.f_77891_, (byte) 0); }

    /**
     * The default colour is 34, key 3 picks 118 and key 9 picks 11. The drag ends at 214, 92, the
     * screen point of pixel (11, 20).
     */
    @Test
    void penPaintsUnderTheMouseAndAlongADragInThePickedColour() {
        frame();
        click(10, 20);
        key(GLFW.GLFW_KEY_3);
        screen.m_7979_(192 + 22, 52 + 40, 0, 2, 0);
        key(GLFW.GLFW_KEY_9);
        click(12, 20);
        assertArrayEquals(new byte[] {34, 118, 11}, new byte[] {at(10, 20), at(11, 20), at(12, 20)});
        assertEquals(3, painted());
        assertEquals(11, game.client.getMapData(mapId).f_77891_[12 + 20 * 128]);
        DynamicTexture canvas = (DynamicTexture) game.minecraft.m_91097_().getTexture(new ResourceLocation("map_painter", "dynamic/map_canvas_" + mapId));
        assertEquals(MapColor.m_284315_(11), canvas.getPixels().m_84985_(12, 20));
    }

    /**
     * One press gives a 2x2 brush that reaches up and left, so (49, 49) is hit. Two more presses
     * give 5x5 centred on the click, covering 98 to 102. One more press is back to a single cell.
     */
    @Test
    void theBrushButtonCyclesOneTwoThreeFiveAndEachBrushCoversItsCells() {
        frame();
        button(10, 120);
        click(50, 50);
        assertEquals(4, painted());
        assertEquals(34, at(49, 49));
        button(10, 120);
        button(10, 120);
        clear();
        click(100, 100);
        assertEquals(25, painted());
        assertEquals(34, at(98, 102));
        button(10, 120);
        clear();
        click(5, 5);
        assertEquals(1, painted());
    }

    /**
     * The line from (10, 10) to (20, 15) spans 10 by 5 and takes 10 + 1 = 11 pixels. An end at x
     * 140 clamps to 127, leaving 120 to 127, which is 8 pixels. The circle dragged from (64, 64)
     * to (67, 68) has radius 5 and paints only its ring. The 5 by 4 square outline has 5 + 5 + 2 +
     * 2 = 14 cells.
     */
    @Test
    void lineCircleAndSquarePaintOnReleaseWithTheEndClampedToTheMap() {
        frame();
        button(10, 45);
        shape(10, 10, 20, 15);
        assertEquals(11, painted());
        assertTrue(at(10, 10) != 0 && at(20, 15) != 0);
        clear();
        shape(120, 60, 140, 60);
        assertEquals(8, painted());
        assertEquals(34, at(127, 60));

        button(10, 70);
        clear();
        shape(64, 64, 67, 68);
        assertTrue(at(69, 64) != 0 && at(64, 59) != 0 && at(59, 64) != 0 && at(64, 69) != 0);
        assertEquals(0, at(64, 64));

        button(10, 95);
        clear();
        shape(30, 30, 34, 33);
        assertEquals(14, painted());
        assertTrue(at(30, 30) != 0 && at(34, 33) != 0 && at(32, 30) != 0 && at(30, 32) != 0);
    }

    /**
     * With no text typed, a click stamps nothing. The 'A' glyph starts at the click with its
     * corner cell blank and reaches row 16 but not 17. The button at 368, 65 doubles it, turning
     * each of its 18 pixels into a 2x2 block, 72 in all. Two more presses bring back the single
     * size, and é typed after backspace still stamps.
     */
    @Test
    void textIsStampedInTheBuiltInFontAtTheClickAndScaledByTheFontButton() {
        frame();
        button(368, 20);
        click(10, 10);
        assertEquals(0, painted());
        button(368, 45);
        screen.m_5534_('A', 0);
        click(10, 10);
        assertEquals(0, at(10, 10));
        assertTrue(at(10, 11) != 0 && at(10, 16) != 0 && at(11, 10) != 0);
        assertEquals(0, at(10, 17));

        button(368, 65);
        clear();
        click(40, 40);
        assertEquals(0, at(40, 41));
        assertTrue(at(40, 42) != 0 && at(41, 43) != 0);
        assertEquals(2 * 2 * 18, painted());

        button(368, 65);
        button(368, 65);
        button(368, 45);
        key(GLFW.GLFW_KEY_BACKSPACE);
        screen.m_5534_('\u00e9', 0);
        clear();
        click(70, 70);
        assertTrue(at(70, 71) != 0 && at(71, 70) != 0);
        assertEquals(0, at(70, 70));
    }

    /**
     * Each click is one action, so undo first sets (6, 6) back to 0, then returns (5, 5) from 18
     * to 34, on the client copy too.
     */
    @Test
    void ctrlZRevertsTheNewestActionFirstOnTheServerToo() {
        frame();
        click(5, 5);
        key(GLFW.GLFW_KEY_2);
        click(5, 5);
        click(6, 6);
        screen.m_7933_(GLFW.GLFW_KEY_Z, 0, GLFW.GLFW_MOD_CONTROL);
        assertEquals(0, at(6, 6));
        assertEquals(18, at(5, 5));
        screen.m_7933_(GLFW.GLFW_KEY_Z, 0, GLFW.GLFW_MOD_CONTROL);
        assertEquals(34, at(5, 5));
        assertEquals(34, game.client.getMapData(mapId).f_77891_[5 + 5 * 128]);
    }

    /**
     * The slot is swapped for another map whose (5, 5) is 18, and the change is broadcast; undo
     * must leave that map as it is.
     */
    @Test
    void undoLeavesAMapPutOnTheTableAfterThePaintAlone() {
        frame();
        click(5, 5);
        ItemStack other = game.map(1, true);
        int otherId = MapItem.m_151131_(other);
        game.server.getMapData(otherId).m_164803_(5, 5, (byte) 18);
        game.tableSlot().setStackInSlot(0, other);
        game.player.f_36096_.m_38946_();
        game.client.setMapData(otherId, MapItemSavedData.forClient((byte) 0, true));
        frame();
        screen.m_7933_(GLFW.GLFW_KEY_Z, 0, GLFW.GLFW_MOD_CONTROL);
        assertEquals(18, game.server.getMapData(otherId).f_77891_[5 + 5 * 128]);
    }

    /**
     * Id 99 has no saved data, so the handler gives the blank stack one new id with stored data; a
     * packet for that id then keeps it.
     */
    @Test
    void aMapWithoutSavedDataGetsOneFreshIdWhoseDataIsStored() {
        ItemStack blank = new ItemStack(Items.f_42573_, 1);
        blank.m_41784_().m_128405_("map", 99);
        game.tableSlot().setStackInSlot(0, blank);
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(99, 1, 1, (byte) 34));
        int freshId = MapItem.m_151131_(blank);
        assertNotNull(game.server.getMapData(freshId));
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(freshId, 1, 1, (byte) 34));
        assertEquals(freshId, MapItem.m_151131_(blank));
    }

    @Test
    void aValidPacketPaintsTheServerMapMarksItSendsItAndLogsIt() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(mapId, 3, 4, (byte) 200));
        } finally {
            System.setOut(out);
        }
        assertEquals((byte) 200, at(3, 4));
        assertTrue(server.isDirty());
        assertInstanceOf(ClientboundMapItemDataPacket.class, game.player.f_8906_.sent.get(game.player.f_8906_.sent.size() - 1));
        assertTrue(log.toString().contains("[MapDebug] player=Painter, mapId=" + mapId + ", x=3, y=4, color=200, packetSent=true"));
    }

    /**
     * All five packets are dropped. x 128 and y -1 lie off the 0 to 127 map, the unlocked map
     * fails both off and on the table, and the last packet comes with no open menu.
     */
    @Test
    void theHandlerIgnoresOffMapPixelsOtherOrUnlockedMapsAndPlayersWithoutTheMenu() {
        ItemStack unlocked = game.map(1, false);
        int unlockedId = MapItem.m_151131_(unlocked);
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(mapId, 128, 0, (byte) 34));
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(mapId, 0, -1, (byte) 34));
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(unlockedId, 1, 1, (byte) 34));
        game.tableSlot().setStackInSlot(0, unlocked);
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(unlockedId, 1, 1, (byte) 34));
        game.tableSlot().setStackInSlot(0, map);
        game.player.f_36096_ = null;
        ModNetworking.CHANNEL.sendToServer(new ServerboundMapDrawPacket(mapId, 1, 1, (byte) 34));
        assertEquals(0, painted());
        assertEquals(0, game.server.getMapData(unlockedId).f_77891_[1 + 128]);
    }

    /**
     * 70000, 300 and -3 survive unchanged. readerIndex(0) rewinds first, which decode has read,
     * before the byte comparison.
     */
    @Test
    void decodingAnEncodedPacketGivesItBack() {
        FriendlyByteBuf first = new FriendlyByteBuf(), second = new FriendlyByteBuf();
        ServerboundMapDrawPacket.encode(new ServerboundMapDrawPacket(70000, 300, 127, (byte) -3), first);
        ServerboundMapDrawPacket.encode(ServerboundMapDrawPacket.decode(first), second);
        assertEquals(first.readerIndex(0), second);
    }

    /**
     * With no client data a click does nothing; once locked data arrives and a frame is rendered,
     * the same click paints the default 34.
     */
    @Test
    void toolsWaitForTheMapDataAndWorkOnceLockedDataArrives() {
        game.client.setMapData(mapId, null);
        frame();
        click(1, 1);
        assertEquals(0, painted());
        game.client.setMapData(mapId, MapItemSavedData.forClient((byte) 0, true));
        frame();
        click(1, 1);
        assertEquals(34, at(1, 1));
    }

    @Test
    void unlockedClientDataKeepsTheToolsInactive() {
        game.client.setMapData(mapId, MapItemSavedData.forClient((byte) 0, false));
        frame();
        click(1, 1);
        assertEquals(0, painted());
    }
}
