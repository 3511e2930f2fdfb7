// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) { super(properties); }

    public static Integer m_151131_(ItemStack stack) {
        CompoundTag tag = stack.m_41619_() ? null : stack.m_41784_();
        return tag != null && tag.contains("map") ? tag.m_128451_("map") : null;
    }

    public static String m_42848_(int mapId) { return "map_" + mapId; }

    public static MapItemSavedData m_151128_(Integer mapId, Level level) {
        return mapId == null ? null : level.getMapData(mapId);
    }

    /** The whole map, its decorations and colours, for a map that has data. */
    public Packet<?> m_7233_(ItemStack stack, Level level, Player player) {
        // Always sends the whole map, where Minecraft sends only what changed for that player.
        Integer mapId = m_151131_(stack);
        MapItemSavedData data = m_151128_(mapId, level);
        if (data == null) return null;
        return new ClientboundMapItemDataPacket(mapId, data.f_77890_, data.f_77892_, data.getDecorations(),
                new MapItemSavedData.MapPatch(0, 0, 128, 128, data.f_77891_.clone()));
    }
}
