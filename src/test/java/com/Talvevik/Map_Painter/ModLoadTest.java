/*
 * Loads the mod through TestGame and checks the Forge registries for the table block, item, block
 * entity type and drawing menu under map_painter ids. It also checks that the item sits in one
 * creative tab and not in building blocks, and that mapdebug returns 1 for a player.
 */
package com.Talvevik.Map_Painter;

import static org.junit.jupiter.api.Assertions.*;

import com.Talvevik.Map_Painter.block.MapDrawingTableBlock;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest {

    @Test
    void loadingRegistersTheTableItsMenuTabEntryAndCommand() throws Exception {
        TestGame game = new TestGame();
        ResourceLocation table = new ResourceLocation("map_painter", "map_drawing_table");
        Block block = ForgeRegistries.BLOCKS.getValue(table);
        Item item = ForgeRegistries.ITEMS.getValue(table);
        assertInstanceOf(MapDrawingTableBlock.class, block);
        // The block's item must be the very object registered under the table id, so block and
        // item stay paired.
        assertSame(item, block.m_5456_());
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(table));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("map_painter", "map_drawing_menu")));
        assertEquals(List.of(item), game.loader.tabContents.get(CreativeModeTabs.f_256791_));
        assertEquals(List.of(), game.loader.tabContents.get(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(1, game.loader.commands.execute("mapdebug", new CommandSourceStack(game.player)));
    }
}
