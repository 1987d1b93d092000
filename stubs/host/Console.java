// The console: the stand-in for a person playing the game. It loads the mods named by
// fabric.mod.json as Fabric Loader does, starts the server on a game folder, reads one verb a line
// from standard input (see shared/host.md) and prints what the player would see. It knows the mod
// only through the registries, the command dispatcher and the payload receivers the mod filled.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_52;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class Console {
    private final PrintStream out;
    private final MinecraftServer server;
    private final class_310 client;
    private class_3222 player;

    public Console(Path gameDir, PrintStream sink) throws Exception {
        // What the player sees carries no § colour codes.
        this.out = new PrintStream(sink, true, StandardCharsets.UTF_8) {
            @Override
            public void println(String line) {
                super.println(line.replaceAll("§.", ""));
            }
        };
        FabricLoader.getInstance().setGameDir(gameDir);
        this.client = new class_310(out);
        loadMods();
        this.server = new MinecraftServer(gameDir, out, client);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "game");
        Console console = new Console(gameDir, System.out);
        console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Creates the entrypoint classes of fabric.mod.json: main, then client. */
    private static void loadMods() throws Exception {
        JsonObject modJson;
        try (InputStream in = Console.class.getResourceAsStream("/fabric.mod.json")) {
            modJson = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name; Fabric Loader also accepts objects with an
        // adapter and value, and method or field references.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** Plays the lines until stop or the end of input, then saves and stops. */
    public void run(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("stop")) break;
            try {
                handle(line);
            } catch (Exception e) {
                out.println("[console] " + line + " failed: " + e);
            }
        }
        server.stop();
        out.println("[console] saved and stopped");
    }

    public void handle(String line) {
        String[] w = line.split(" ");
        String verb = w[0];
        String rest = line.substring(verb.length()).strip();
        if (verb.startsWith("/")) {
            if (needPlayer()) server.runCommand(player, line.substring(1));
            return;
        }
        switch (verb) {
            case "join" -> player = server.join(rest);
            case "as" -> {
                class_3222 named = server.getPlayer(rest);
                if (named == null) out.println("[console] " + rest + " has not joined");
                else player = named;
            }
            case "save" -> {
                server.save();
                out.println("[console] saved");
            }
            case "wait" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tick();
            }
            case "tab" -> {
                for (class_1761 group : class_7923.field_44687.values()) {
                    out.println("[tab] " + group.getDisplayName().getString());
                    for (class_1799 stack : group.getEntries()) out.println("  " + stack.method_7964().getString());
                }
            }
            default -> {
                if (needPlayer()) playerVerb(verb, w, rest);
            }
        }
    }

    private boolean needPlayer() {
        if (player == null) out.println("[console] no player yet: join <name> first");
        return player != null;
    }

    private void playerVerb(String verb, String[] w, String rest) {
        class_3218 world = player.method_51469();
        switch (verb) {
            case "give" -> {
                class_2960 id = class_2960.method_12829(w[1]);
                if (id == null || !class_7923.field_41178.containsId(id)) {
                    out.println("[console] unknown item " + w[1]);
                    return;
                }
                class_1799 stack = new class_1799(class_7923.field_41178.method_63535(id), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                out.println("[console] gave " + stack.method_7947() + "x " + stack.method_7964().getString() + " to " + player.method_5477().getString());
                if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
            }
            case "hold" -> player.method_31548().selectedSlot = Integer.parseInt(w[1]);
            case "inv" -> {
                boolean any = false;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_7960()) continue;
                    any = true;
                    out.println("[inv] slot " + i + ": " + stack.method_7947() + "x " + stack.method_7964().getString()
                            + (i == player.method_31548().selectedSlot ? " (held)" : ""));
                }
                if (!any) out.println("[inv] empty");
            }
            case "tp" -> player.setPosition(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "sneak" -> player.setSneaking(w[1].equals("on"));
            case "setblock" -> {
                class_2960 id = class_2960.method_12829(w[4]);
                if (id == null || !class_7923.field_41175.containsId(id)) {
                    out.println("[console] unknown block " + w[4]);
                    return;
                }
                world.setBlock(pos(w), class_7923.field_41175.method_63535(id));
            }
            case "place" -> {
                if (!world.placeBlock(player, pos(w))) out.println("[console] nothing to place there");
            }
            case "use" -> world.interactBlock(player, pos(w));
            case "useitem" -> {
                class_1799 held = player.method_5998(class_1268.field_5808);
                if (!held.method_7960()) held.method_7909().method_7836(world, player, class_1268.field_5808);
            }
            case "break" -> {
                if (!world.playerBreak(player, pos(w))) out.println("[console] nothing to break there");
            }
            case "look" -> out.println("[look] " + world.describe(pos(w)));
            case "screen" -> {
                if (client.field_1755 == null) out.println("[screen] none open");
                else client.drawScreen();
            }
            case "click" -> click(rest);
            case "type" -> {
                if (client.field_1755 == null || !client.type(rest)) out.println("[console] no text field to type into");
            }
            case "scroll" -> {
                if (client.field_1755 != null) client.scroll(w[1].equals("up") ? 1.0 : -1.0);
            }
            case "close" -> {
                if (client.field_1755 != null) client.field_1755.method_25419();
            }
            case "tooltip" -> tooltip(player.method_5998(class_1268.field_5808));
            case "loot" -> {
                class_52 table = server.getLootTable(rest);
                if (table == null) {
                    out.println("[console] unknown loot table " + rest);
                    return;
                }
                for (class_1799 stack : table.roll(world.field_9229)) {
                    out.println("[loot] " + stack.method_7947() + "x " + stack.method_7964().getString());
                    if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
                }
            }
            default -> out.println("[console] unknown verb: " + verb);
        }
    }

    private void click(String rest) {
        if (client.field_1755 == null) {
            out.println("[console] no screen open");
            return;
        }
        if (client.click(rest, 1)) return;
        int space = rest.lastIndexOf(' ');
        if (space > 0 && rest.substring(space + 1).matches("\\d+") && client.click(rest.substring(0, space), Integer.parseInt(rest.substring(space + 1)))) return;
        out.println("[console] no active button " + rest);
    }

    private void tooltip(class_1799 stack) {
        if (stack.method_7960()) {
            out.println("[tooltip] empty hand");
            return;
        }
        class_1792 item = stack.method_7909();
        out.println("[tooltip] " + stack.method_7964().getString());
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) lore.lines().forEach(l -> out.println("  " + l.getString()));
        Consumer<class_2561> lines = t -> out.println("  " + t.getString());
        item.method_67187(stack, class_1792.class_9635.DEFAULT, class_10712.DEFAULT, lines, class_1836.BASIC);
        out.println("  glint: " + (item.method_7886(stack) ? "yes" : "no"));
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }
}
