// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;

/** The server's end of one player's connection; the client of this JVM receives what it sends. */
public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundMapItemDataPacket map && Minecraft.m_91087_().f_91073_ != null) {
            map.applyTo(Minecraft.m_91087_().f_91073_);
        }
    }
}
