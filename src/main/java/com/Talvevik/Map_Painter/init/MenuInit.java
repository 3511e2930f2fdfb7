/*
 * Declares the menu register for the map_painter namespace and adds the drawing menu type.
 * IForgeMenuType builds it from the constructor that takes a buffer, so the client can rebuild
 * each menu from data sent when the screen opens.
 */
package com.Talvevik.Map_Painter.init;

import com.Talvevik.Map_Painter.menu.MapDrawingMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MenuInit {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "map_painter");

    public static final RegistryObject<MenuType<MapDrawingMenu>> MAP_DRAWING_MENU =
            MENUS.register("map_drawing_menu", () -> IForgeMenuType.create(MapDrawingMenu::new));
}
