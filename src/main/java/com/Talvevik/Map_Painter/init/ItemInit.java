/*
 * Declares the item register for the map_painter namespace and adds a plain BlockItem for the
 * drawing table. The block is looked up from BlockInit inside the supplier, so it is resolved when
 * the register runs, not when the class loads.
 */
package com.Talvevik.Map_Painter.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "map_painter");

    public static final RegistryObject<Item> MAP_DRAWING_TABLE = ITEMS.register("map_drawing_table", () ->
            new BlockItem(BlockInit.MAP_DRAWING_TABLE.get(), new Item.Properties()));
}
