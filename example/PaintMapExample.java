import com.Talvevik.Map_Painter.init.BlockInit;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part through the stand-in host in stubs/: loads the mod, puts a table and a
 * locked map in a world, paints on the map in the drawing screen, and prints what the server's map
 * got.
 */
public class PaintMapExample {

    public static void main(String[] args) throws Exception {
        // The mod is loaded before anything reads its registry objects, such as the table block
        // below.
        ModLoader.load();

        // One server level and its client copy, with the table at the same place in both.
        ServerLevel serverLevel = new ServerLevel();
        ClientLevel clientLevel = new ClientLevel();
        BlockPos tablePos = new BlockPos(0, 64, 0);
        BlockState table = BlockInit.MAP_DRAWING_TABLE.get().defaultState();
        serverLevel.setBlock(tablePos, table);
        clientLevel.setBlock(tablePos, table);

        ServerPlayer player = new ServerPlayer(serverLevel, new GameProfile("Painter"));
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, new GameProfile("Painter"));
        player.setPos(0.5, 64, 2.5);
        localPlayer.setPos(0.5, 64, 2.5);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = localPlayer;
        minecraft.serverPlayer = player;

        // A locked map, as a cartography table leaves it.
        int mapId = serverLevel.m_7354_();
        // The map is locked because the table refuses an unlocked map in hand and shows a lock
        // message instead.
        MapItemSavedData mapData = MapItemSavedData.m_164780_(0, 0, (byte) 0, false, false, serverLevel.m_46472_()).locked();
        serverLevel.setMapData(mapId, mapData);
        ItemStack map = new ItemStack(Items.f_42573_, 1);
        map.m_41784_().m_128405_("map", mapId);
        player.setItemInHand(InteractionHand.MAIN_HAND, map);
        // The colours are copied before painting, so the loop at the end lists only the pixels the
        // strokes changed.
        byte[] before = mapData.f_77891_.clone();

        System.out.println("Using the table with map #" + mapId + ": " + player.useBlock(tablePos, InteractionHand.MAIN_HAND));
        Screen screen = minecraft.screen;
        System.out.println("Open screen: " + (screen == null ? "none" : screen.title.getString()));
        // As in the tests, a frame is drawn before any input, because the screen's tools do
        // nothing until a frame has seen locked map data.
        minecraft.renderFrame(0, 0);

        // The 460 x 272 panel is centred in the 640 x 360 GUI; the canvas starts 102, 8 into it.
        int canvasX = (640 - 460) / 2 + 102, canvasY = (360 - 272) / 2 + 8;
        screen.m_7933_(GLFW.GLFW_KEY_3, 0, 0);
        screen.m_6375_(canvasX + 20, canvasY + 20, 0);
        for (int step = 1; step <= 10; step++) {
            // The canvas shows each map pixel as 2 x 2, so each 4, 2 step moves the pen 2 map
            // pixels right and 1 down.
            screen.m_7979_(canvasX + 20 + 4 * step, canvasY + 20 + 2 * step, 0, 4, 2);
            minecraft.renderFrame(canvasX + 20 + 4 * step, canvasY + 20 + 2 * step);
        }
        screen.m_6348_(canvasX + 60, canvasY + 40, 0);
        // Escape closes the menu and sends the map to the player, as TableTest checks, before the
        // results are printed.
        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);

        System.out.println("Chat: " + player.chat);
        System.out.println("Action bar: " + player.actionBar);
        System.out.println("Pixels changed in the server's map #" + mapId + ":");
        for (int i = 0; i < before.length; i++) {
            if (mapData.f_77891_[i] != before[i]) {
                // Pixels are stored row by row, 128 wide, so index 2580 is (20, 20). The mask
                // prints the byte as 0 to 255.
                System.out.println("  (" + i % 128 + ", " + i / 128 + ") colour " + (mapData.f_77891_[i] & 0xFF));
            }
        }
    }
}
