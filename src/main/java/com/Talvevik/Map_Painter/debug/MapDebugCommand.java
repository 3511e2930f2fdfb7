/*
 * Registers a server command, mapdebug, on the Forge event bus. The command only replies to the
 * calling player with a chat message. logPacket formats one map pixel edit, together with whether
 * its packet was sent, and prints it to standard output.
 */
package com.Talvevik.Map_Painter.debug;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "map_painter", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MapDebugCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.m_82127_("mapdebug")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();

                            // Minimal stub: proves command is registered
                            player.m_213846_(Component.m_237113_("[MapPainter] Debug command active \u2013 check server console for packet logs."));
                            // Brigadier treats the returned 1 as one successful result.
                            return 1;
                        })
        );
    }

    // Helper that logs map packet details
    public static void logPacket(ServerPlayer player, int mapId, int x, int y, byte color, boolean sent) {
        String msg = String.format(
                "[MapDebug] player=%s, mapId=%d, x=%d, y=%d, color=%d, packetSent=%b",
                player.m_36316_().getName(), mapId, x, y, color & 0xFF, sent
        );
        System.out.println(msg); // logs to server stdout
    }
}
