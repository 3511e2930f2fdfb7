// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only two tabs exist here; Minecraft defines many more, such as tools and combat.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = tab("functional_blocks");
    /** Every tab, in the order the game builds their contents. */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(BUILDING_BLOCKS, f_256791_);

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.create("creative_mode_tab", new ResourceLocation("minecraft", name));
    }
}
