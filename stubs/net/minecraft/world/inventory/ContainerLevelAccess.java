// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /**
     * Only these two accessors exist here, unlike Minecraft, which exposes the level and position
     * through evaluate.
     */
    Level level();

    BlockPos pos();

    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            public Level level() { return level; }

            public BlockPos pos() { return pos; }
        };
    }
}
