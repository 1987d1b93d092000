// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and where its
// answers go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /** getServer. */
    public MinecraftServer method_9211() { return server; }

    /** isExecutedByPlayer. */
    public boolean method_43737() { return player != null; }

    /** getPlayer: null for the server console. */
    public class_3222 method_44023() { return player; }

    /** getPlayerOrThrow. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendFeedback. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; vanilla also sends the message to other operators when
        // it is true.
        send(feedback.get().getString());
    }

    /** sendError. */
    public void method_9213(class_2561 message) {
        send("§c" + message.getString());
    }

    private void send(String line) {
        if (player != null) player.method_64398(class_2561.method_43470(line));
        else server.getConsole().println("[server] " + line);
    }
}
