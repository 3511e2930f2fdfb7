/*
 * Declares the block entity type register for the map_painter namespace and registers the drawing
 * table's type. The type is built from the entity constructor and bound to the table block from
 * BlockInit. The supplier defers both lookups until the register runs.
 */
package com.Talvevik.Map_Painter.init;

import com.Talvevik.Map_Painter.block.MapDrawingTableBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockEntityInit {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "map_painter");

    public static final RegistryObject<BlockEntityType<MapDrawingTableBlockEntity>> MAP_DRAWING_TABLE_BE =
            BLOCK_ENTITIES.register("map_drawing_table", () ->
                    BlockEntityType.Builder.m_155273_(MapDrawingTableBlockEntity::new, BlockInit.MAP_DRAWING_TABLE.get()).m_58966_(null));
}
