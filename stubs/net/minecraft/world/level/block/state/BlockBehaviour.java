// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties m_284310_() { return new Properties(); }

        /**
         * Every setter here ignores its value.
         */
        public Properties m_284180_(MapColor color) { return this; }

        public Properties m_60978_(float value) { return this; }

        public Properties m_60999_() { return this; }
    }
}
