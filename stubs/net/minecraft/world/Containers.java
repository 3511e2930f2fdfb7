// Stand-in for Minecraft 1.20.1.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class Containers {
    /** Spawns each stack of the container as an item in the level at the position. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.size(); i++) {
            if (!container.get(i).m_41619_()) {
                // The game scatters split stacks instead.
                level.addEntity(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, container.get(i)));
            }
        }
    }
}
