/*
 * Adds the map drawing table's item to one vanilla creative tab whenever Forge builds tab
 * contents, listening on the mod event bus.
 */
package com.Talvevik.Map_Painter.registry;

import com.Talvevik.Map_Painter.init.BlockInit;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "map_painter", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabHandler {

    @SubscribeEvent
    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference, and every other tab is left unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(BlockInit.MAP_DRAWING_TABLE.get());
        }
    }
}
