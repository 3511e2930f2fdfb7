// Stand-in for Forge 47.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> handlers = new HashMap<>();

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                                                     Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                                                     Optional<NetworkDirection> direction) {
        IndexedMessageCodec.MessageHandler<M> handler = new IndexedMessageCodec.MessageHandler<>(encoder, decoder, messageConsumer);
        // Index and direction are ignored and each class keeps one handler, unlike Forge, which
        // tells messages apart by index.
        handlers.put(messageType, handler);
        return handler;
    }

    /** Writes the message, reads it back as the server does, and handles it for the server player. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        IndexedMessageCodec.MessageHandler<M> handler = (IndexedMessageCodec.MessageHandler<M>) handlers.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        handler.encoder().accept(message, buf);
        M received = handler.decoder().apply(buf);
        // Handled at once in this process, not sent over the network as in Forge.
        NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.m_91087_().serverPlayer);
        handler.consumer().accept(received, () -> context);
    }
}
