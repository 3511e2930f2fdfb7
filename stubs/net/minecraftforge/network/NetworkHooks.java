// Stand-in for Forge 47.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int nextContainerId = 1;

    /**
     * Opens the provider's menu for the player on the server, makes the client's menu from the
     * position, copies the slots to it, and opens the screen registered for the menu type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // Never wraps; Forge takes the player's counter, which wraps at 100.
        int id = nextContainerId++;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraData.m_130064_(pos);
        AbstractContainerMenu clientMenu = menu.getType().create(id, minecraft.f_91074_.m_150109_(), extraData);
        minecraft.f_91074_.f_36096_ = clientMenu;
        menu.remote = clientMenu;
        menu.m_38946_();
        minecraft.setScreen(MenuScreens.create(clientMenu, minecraft.f_91074_.m_150109_(), provider.m_5446_()));
    }
}
