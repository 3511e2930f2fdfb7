/*
 * Runs when the mod is constructed: it hands the mod event bus to the block, item, block entity
 * and menu registers and to ModItems.register, then sets up networking. On the client it also
 * links the drawing menu type to its screen during client setup.
 */
package com.Talvevik.Map_Painter;

import com.Talvevik.Map_Painter.client.screen.MapDrawingScreen;
import com.Talvevik.Map_Painter.init.BlockEntityInit;
import com.Talvevik.Map_Painter.init.BlockInit;
import com.Talvevik.Map_Painter.init.ItemInit;
import com.Talvevik.Map_Painter.init.MenuInit;
import com.Talvevik.Map_Painter.network.ModNetworking;
import com.Talvevik.Map_Painter.registry.ModItems;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: puts every deferred register on the mod bus and opens the network channel.
 */
@Mod("map_painter")
public class MapPainter {

    public MapPainter() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The registers only collect entries here and fill the registries when the bus fires its
        // registry events, so this must happen during construction.
        BlockInit.BLOCKS.register(modEventBus);
        ItemInit.ITEMS.register(modEventBus);
        BlockEntityInit.BLOCK_ENTITIES.register(modEventBus);
        MenuInit.MENUS.register(modEventBus);
        ModItems.register(modEventBus);

        ModNetworking.register();
    }

    /**
     * Client only: ties the drawing screen to the drawing menu type.
     */
    @Mod.EventBusSubscriber(modid = "map_painter", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork moves the binding onto the main thread after the parallel setup phase,
            // and MAP_DRAWING_MENU.get() works only once the menu register has filled its
            // registry.
            event.enqueueWork(() -> MenuScreens.m_96206_(MenuInit.MAP_DRAWING_MENU.get(), MapDrawingScreen::new));
        }
    }
}
