/*
 * Plays the table through TestGame.use with the server player. The results are checked in the
 * table slot, the inventory, dropped item entities, the action bar, the sent packets, and the
 * client screen and textures. Each test builds a fresh TestGame, so slot contents and drops come
 * only from that test.
 */
package com.Talvevik.Map_Painter;

import static org.junit.jupiter.api.Assertions.*;

import com.Talvevik.Map_Painter.block.MapDrawingTableBlockEntity;
import com.Talvevik.Map_Painter.client.screen.MapDrawingScreen;
import com.Talvevik.Map_Painter.menu.MapDrawingMenu;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TableTest {
    /**
     * The action-bar message for an unlocked map, sent once for each refused use.
     */
    static final String LOCK_FIRST = "You need to lock the map in a Cartography Table before editing!";
    final TestGame game = new TestGame();

    TableTest() throws Exception {
    }

    static int id(ItemStack stack) { return MapItem.m_151131_(stack); }

    List<Integer> droppedMapIds() {
        // Reads the map id of every item entity in the server level, which is how the tests see
        // which maps fell.
        return game.server.entities.stream().map(e -> id(((ItemEntity) e).getItem())).toList();
    }

    /**
     * Three locked maps in hand: one goes onto the table and two stay in hand. Pixel (5, 6), set
     * to 34 on the server, must reach the client map data and, after a frame, the canvas texture.
     */
    @Test
    void usingWithLockedMapsPutsOneOnTheTableAndOpensItsColours() {
        ItemStack maps = game.map(3, true);
        game.server.getMapData(id(maps)).m_164803_(5, 6, (byte) 34);
        assertEquals(InteractionResult.SUCCESS, game.use(maps));
        assertEquals(2, maps.m_41613_());
        assertEquals(1, game.tableSlot().getStackInSlot(0).m_41613_());
        assertEquals(34, game.client.getMapData(id(maps)).f_77891_[5 + 6 * 128]);
        game.minecraft.renderFrame(0, 0);
        assertInstanceOf(MapDrawingScreen.class, game.minecraft.screen);
        DynamicTexture canvas = (DynamicTexture) game.minecraft.m_91097_().getTexture(new ResourceLocation("map_painter", "dynamic/map_canvas_" + id(maps)));
        assertEquals(MapColor.m_284315_(34), canvas.getPixels().m_84985_(5, 6));
    }

    /**
     * Both refusals fail without moving any map or opening a screen: first an unlocked map in
     * hand, then a locked one while an unlocked map sits on the table.
     */
    @Test
    void anUnlockedMapInHandOrOnTheTableIsRefused() {
        ItemStack unlocked = game.map(1, false);
        assertEquals(InteractionResult.FAIL, game.use(unlocked));
        assertEquals(1, unlocked.m_41613_());
        assertTrue(game.tableSlot().getStackInSlot(0).m_41619_());

        game.tableSlot().setStackInSlot(0, unlocked.m_41777_());
        ItemStack locked = game.map(1, true);
        assertEquals(InteractionResult.FAIL, game.use(locked));
        assertEquals(1, locked.m_41613_());
        assertEquals(id(unlocked), id(game.tableSlot().getStackInSlot(0)));
        assertNull(game.minecraft.screen);
        assertEquals(List.of(LOCK_FIRST, LOCK_FIRST), game.player.actionBar);
    }

    /**
     * The stored map keeps its place: the second map stays in hand and the client menu's slot 0
     * holds the first id.
     */
    @Test
    void aStoredMapOpensInsteadOfTheOneInHand() {
        ItemStack stored = game.map(1, true);
        int storedId = id(stored);
        game.use(stored);
        ItemStack other = game.map(1, true);
        assertEquals(InteractionResult.SUCCESS, game.use(other));
        assertEquals(1, other.m_41613_());
        AbstractContainerMenu clientMenu = game.minecraft.f_91074_.f_36096_;
        assertEquals(storedId, id(clientMenu.m_38853_(0).m_7993_()));
    }

    /**
     * Sneaking moves the table map into inventory slot 0 and empties the table. An empty table
     * answers CONSUME and drops nothing. With every slot full of maps, the table map falls as an
     * item entity.
     */
    @Test
    void shiftUseTakesTheMapIntoTheInventoryOrDropsIt() {
        ItemStack map = game.map(1, true);
        int mapId = id(map);
        game.use(map);
        game.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, game.use(ItemStack.f_41583_));
        assertEquals(mapId, id(game.player.m_150109_().items.get(0)));
        assertTrue(game.tableSlot().getStackInSlot(0).m_41619_());

        // An empty table gives nothing.
        assertEquals(InteractionResult.CONSUME, game.use(ItemStack.f_41583_));
        assertEquals(List.of(), game.server.entities);

        // With a full inventory the map falls at the player's feet.
        game.player.m_150109_().items.replaceAll(stack -> game.map(1, true));
        ItemStack last = game.map(1, true);
        int lastId = id(last);
        game.tableSlot().setStackInSlot(0, last);
        game.use(game.player.m_150109_().items.get(0));
        assertEquals(List.of(lastId), droppedMapIds());
    }

    /**
     * A new block entity loaded from the live one's saved tag holds the same map. Removing the
     * table drops the first map and leaves no block entity. Replacing a refilled table with a
     * plain block drops the second.
     */
    @Test
    void breakingOrReplacingTheTableDropsItsMapAndSavedDataKeepsIt() {
        ItemStack first = game.map(1, true), second = game.map(1, true);
        game.tableSlot().setStackInSlot(0, first);
        MapDrawingTableBlockEntity reloaded = new MapDrawingTableBlockEntity(TestGame.TABLE, game.server.getBlockState(TestGame.TABLE));
        reloaded.onLoad();
        reloaded.m_142466_(game.table().save());
        assertEquals(id(first), id(reloaded.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null).getStackInSlot(0)));

        game.server.removeBlock(TestGame.TABLE);
        assertNull(game.server.m_7702_(TestGame.TABLE));
        game.server.setBlock(TestGame.TABLE, game.client.getBlockState(TestGame.TABLE));
        game.tableSlot().setStackInSlot(0, second);
        game.server.setBlock(TestGame.TABLE, new Block(BlockBehaviour.Properties.m_284310_()).defaultState());
        assertEquals(List.of(id(first), id(second)), droppedMapIds());
    }

    /**
     * The sent list is cleared first, so index 0 is the map packet sent on closing; the canvas
     * texture is gone afterwards.
     */
    @Test
    void escapeClosesTheMenuSendsTheMapAndReleasesTheCanvas() {
        ItemStack map = game.map(1, true);
        ResourceLocation canvas = new ResourceLocation("map_painter", "dynamic/map_canvas_" + id(map));
        game.use(map);
        game.minecraft.renderFrame(0, 0);
        TextureManager textures = game.minecraft.m_91097_();
        assertNotNull(textures.getTexture(canvas));
        game.player.f_8906_.sent.clear();

        game.minecraft.screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(game.minecraft.screen);
        assertNull(game.player.f_36096_);
        assertInstanceOf(ClientboundMapItemDataPacket.class, game.player.f_8906_.sent.get(0));
        assertNull(textures.getTexture(canvas));
    }

    /**
     * The menu is valid at z 2.5 and invalid at z 9. It is invalid again at z 2.5 once the table
     * block is removed.
     */
    @Test
    void theMenuStaysValidOnlyNearAStandingTable() {
        game.use(game.map(1, true));
        MapDrawingMenu menu = (MapDrawingMenu) game.player.f_36096_;
        assertTrue(menu.m_6875_(game.player));
        game.player.setPos(0.5, 64, 9);
        assertFalse(menu.m_6875_(game.player));
        game.player.setPos(0.5, 64, 2.5);
        game.server.removeBlock(TestGame.TABLE);
        assertFalse(menu.m_6875_(game.player));
    }

    /**
     * A source without a player makes the command throw instead of answering.
     */
    @Test
    void mapdebugAnswersAPlayerAndFailsFromTheConsole() throws Exception {
        game.loader.commands.execute("mapdebug", new CommandSourceStack(game.player));
        assertEquals(List.of("[MapPainter] Debug command active \u2013 check server console for packet logs."), game.player.chat);
        assertThrows(CommandSyntaxException.class, () -> game.loader.commands.execute("mapdebug", new CommandSourceStack(null)));
    }
}
