// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ClientboundMapItemDataPacket implements Packet<Object> {
    public final int mapId;
    private final byte scale;
    private final boolean locked;
    private final Collection<MapDecoration> decorations;
    private final MapItemSavedData.MapPatch patch;

    public ClientboundMapItemDataPacket(int mapId, byte scale, boolean locked, Collection<MapDecoration> decorations, MapItemSavedData.MapPatch patch) {
        this.mapId = mapId;
        this.scale = scale;
        this.locked = locked;
        this.decorations = decorations;
        this.patch = patch;
    }

    /** Writes the map into the client level's data for this id, made there when missing. */
    public void applyTo(ClientLevel level) {
        MapItemSavedData data = level.getMapData(mapId);
        if (data == null) {
            data = MapItemSavedData.forClient(scale, locked);
            level.setMapData(mapId, data);
        }
        if (decorations != null) data.setDecorations(List.copyOf(decorations));
        if (patch != null) patch.applyTo(data);
    }
}
