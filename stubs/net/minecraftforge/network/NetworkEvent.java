// Stand-in for Forge 47.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** This JVM has one thread for the game, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, Runnable::run); }

        public ServerPlayer getSender() { return sender; }

        /**
         * Only stored; Forge reads it after handling.
         */
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
