/*
 * Holds the mod's deferred item register in the map_painter namespace, and register attaches it to
 * the mod event bus so queued items are added.
 */
package com.Talvevik.Map_Painter.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "map_painter");

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
