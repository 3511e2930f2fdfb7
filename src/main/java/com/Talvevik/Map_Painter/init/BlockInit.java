/*
 * Declares the block register for the map_painter namespace and registers the map drawing table as
 * a MapDrawingTableBlock. Its properties, including the map color and the 2.5f setting, are
 * applied inside the supplier, so the block is created only when the register runs.
 */
package com.Talvevik.Map_Painter.init;

import com.Talvevik.Map_Painter.block.MapDrawingTableBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockInit {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "map_painter");

    public static final RegistryObject<Block> MAP_DRAWING_TABLE = BLOCKS.register("map_drawing_table", () ->
            new MapDrawingTableBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.5f).m_60999_()));
}
