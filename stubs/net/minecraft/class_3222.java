// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server. The local
// player has the client; the messages it gets are printed by the console.
package net.minecraft;

import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3222 extends class_1657 {
    private final boolean local;

    public class_3222(class_3218 world, String name, boolean local) {
        super(new GameProfile(offlineUuid(name), name));
        this.world = world;
        this.local = local;
    }

    public boolean hasClient() { return local; }

    /** getEntityWorld. */
    public class_3218 method_51469() { return (class_3218) world; }

    /** sendMessage(text): a chat line. */
    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Every player's message is printed to the console, client or not, where Minecraft sends
        // it to that player's connection as a packet.
        method_51469().getServer().getConsole().println((overlay ? "[action bar] " : "[chat] ") + method_5477().getString() + ": " + message.getString());
    }

    /** Writes the player's position, tags and inventory, as a world save does. */
    public void save(Path file) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pos", List.of(x, y, z));
        data.put("tags", new ArrayList<>(method_5752()));
        data.put("selectedSlot", method_31548().selectedSlot);
        List<Map<String, Object>> slots = new ArrayList<>();
        for (int i = 0; i < method_31548().method_5439(); i++) {
            class_1799 stack = method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("slot", i);
            slot.put("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            slot.put("count", stack.method_7947());
            class_9279 customData = stack.method_58694(class_9334.field_49628);
            if (customData != null) slot.put("custom_data", customData.method_57461().values);
            class_2561 name = stack.method_58694(class_9334.field_49631);
            if (name != null) slot.put("custom_name", name.getString());
            class_9290 lore = stack.method_58694(class_9334.field_49632);
            if (lore != null) slot.put("lore", lore.lines().stream().map(class_2561::getString).toList());
            slots.add(slot);
        }
        data.put("inventory", slots);
        Files.createDirectories(file.getParent());
        Files.writeString(file, class_3218.GSON.toJson(data));
    }

    /** Reads back what save wrote, when the player has played in this world before. */
    @SuppressWarnings("unchecked")
    public void load(Path file) {
        if (!Files.exists(file)) return;
        Map<String, Object> data;
        try {
            data = class_3218.GSON.fromJson(Files.readString(file), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        List<Number> pos = (List<Number>) data.get("pos");
        setPosition(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue());
        method_5752().addAll((List<String>) data.get("tags"));
        method_31548().selectedSlot = ((Number) data.get("selectedSlot")).intValue();
        for (Map<String, Object> slot : (List<Map<String, Object>>) data.get("inventory")) {
            class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829((String) slot.get("id"))), ((Number) slot.get("count")).intValue());
            Map<String, Object> custom = (Map<String, Object>) slot.get("custom_data");
            if (custom != null) {
                class_2487 nbt = new class_2487();
                nbt.values.putAll(custom);
                stack.method_57379(class_9334.field_49628, new class_9279(nbt));
            }
            if (slot.get("custom_name") instanceof String name) stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
            if (slot.get("lore") instanceof List<?> lines) {
                stack.method_57379(class_9334.field_49632, new class_9290(lines.stream().map(l -> (class_2561) class_2561.method_43470((String) l)).toList()));
            }
            method_31548().setStack(((Number) slot.get("slot")).intValue(), stack);
        }
    }
}
