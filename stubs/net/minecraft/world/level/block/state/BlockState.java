// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    /** The state of an empty position. */
    public static final BlockState AIR = new Block(BlockBehaviour.Properties.m_284310_()).defaultState();
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
}
