/*
 * Sets up the mod's one Forge network channel and registers its only message, the client-to-server
 * map draw packet. Each registration takes the next number from a counter, so the order of
 * registerMessage calls fixes the message ids that client and server must agree on.
 */
package com.Talvevik.Map_Painter.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides accept the other only if the remote protocol string equals PROTOCOL_VERSION, so
     * builds with different values are rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("map_painter", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private static int nextId = 0;

    private static int id() {
        return nextId++;
    }

    public static void register() {
        // The PLAY_TO_SERVER direction means this message is accepted only when a client sends it
        // to the server.
        CHANNEL.registerMessage(
                id(),
                ServerboundMapDrawPacket.class,
                ServerboundMapDrawPacket::encode,
                ServerboundMapDrawPacket::decode,
                ServerboundMapDrawPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }
}
