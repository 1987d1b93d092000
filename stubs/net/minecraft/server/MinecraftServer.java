// Stand-in for Minecraft's MinecraftServer: one world, its players and commands, and the host's
// order of start, join, tick, save and stop (see shared/host.md).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private static final int AUTOSAVE_TICKS = 6000;

    private final Path gameDir;
    private final PrintStream console;
    private final class_310 client;
    private final class_3324 playerManager;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<class_5321<class_52>, class_52> lootTables = new LinkedHashMap<>();
    private class_3218 overworld;
    private long ticks;

    public MinecraftServer(Path gameDir, PrintStream console, class_310 client) {
        this.gameDir = gameDir;
        this.console = console;
        this.client = client;
        this.playerManager = new class_3324(console);
    }

    public PrintStream getConsole() { return console; }

    /** getPlayerManager. */
    public class_3324 method_3760() { return playerManager; }

    /** getOverworld. */
    public class_3218 method_30002() { return overworld; }

    /** getSavePath: under the game folder's world/. */
    public Path method_27050(class_5218 path) {
        return gameDir.resolve("world").resolve(path.relativePath()).normalize();
    }

    /** Everything runs on one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
        overworld = new class_3218(this);
        try {
            overworld.load(method_27050(class_5218.field_24188));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        // Loot tables are built after SERVER_STARTED, only for the chest tables, with null
        // registries; Minecraft loads them with its data packs before the server starts.
        for (class_5321<class_52> key : class_39.CHESTS) {
            class_52.class_53 builder = new class_52.class_53();
            LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.VANILLA, null);
            lootTables.put(key, builder.build());
        }
    }

    public class_52 getLootTable(String id) {
        for (Map.Entry<class_5321<class_52>, class_52> e : lootTables.entrySet()) {
            if (e.getKey().value().toString().equals(id)) return e.getValue();
        }
        return null;
    }

    public class_3222 getPlayer(String name) {
        for (class_3222 player : playerManager.method_14571()) {
            if (player.method_5477().getString().equals(name)) return player;
        }
        return null;
    }

    /** A player connects: the first of this run is the local, operator player with the client. */
    public class_3222 join(String name) {
        class_3222 online = getPlayer(name);
        if (online != null) {
            // Joining again while online is a reconnect: the same player, JOIN fired again.
            console.println("[join] " + name + " joined the game again");
            // Minecraft instead disconnects the old connection and makes a new player.
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(online), null, this);
            return online;
        }
        boolean local = playerManager.method_14571().isEmpty();
        class_3222 player = new class_3222(overworld, name, local);
        player.load(playerFile(name));
        playerManager.method_14571().add(player);
        if (local) {
            playerManager.addOperator(player.method_5667());
            client.setPlayer(player);
        }
        console.println("[join] " + name + " joined the game");
        // JOIN gets null as its packet sender, where Fabric passes a working one, so a handler
        // that sends through it throws here.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, this);
        return player;
    }

    public void runCommand(class_3222 player, String command) {
        try {
            dispatcher.execute(command, new class_2168(this, player));
        } catch (CommandSyntaxException e) {
            player.method_64398(class_2561.method_43470("§c" + e.getMessage()));
        }
    }

    public void tick() {
        ticks++;
        overworld.tickBlockEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        // The client ticks inside each server tick, whereas Minecraft's client runs its own loop.
        client.tick();
        if (ticks % AUTOSAVE_TICKS == 0) save();
    }

    public void save() {
        ServerLifecycleEvents.BEFORE_SAVE.invoker().onBeforeSave(this, false, false);
        try {
            overworld.save(method_27050(class_5218.field_24188));
            for (class_3222 player : playerManager.method_14571()) player.save(playerFile(player.method_5477().getString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        save();
    }

    private Path playerFile(String name) {
        // Players are stored as JSON named by player name; Minecraft keeps NBT files under
        // playerdata named by UUID.
        return method_27050(class_5218.field_24188).resolve("players").resolve(name + ".json");
    }
}
