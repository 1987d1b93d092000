// Stand-in for Minecraft's ServerWorld (class_3218). Beside the world itself it holds what the
// host's game does to it: ticking block entities, a player's interactions in vanilla's order, and
// saving and loading the blocks and block entity data under world/.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public class_3218(MinecraftServer server) {
        super(server);
    }

    public MinecraftServer getServer() { return server; }

    /** getTimeOfDay. */
    public long method_8532() { return time; }

    /** spawnParticles: not drawn here. */
    public int method_65096(class_2400 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // This always returns 0 and sends nothing, where Minecraft's spawnParticles returns how
        // many players the particles were sent to.
        return 0;
    }

    /** One game tick: time advances and every block entity with a ticker is ticked. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        time++;
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015()) continue;
            class_2680 state = method_8320(be.method_11016());
            if (state.method_26204() instanceof class_2237 provider) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) be.getType());
                if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
            }
        }
    }

    /** setblock: the block's default state. */
    public void setBlock(class_2338 pos, class_2248 block) {
        method_8652(pos, block.method_9564(), 3);
    }

    /** Right-click on a block, in vanilla's order (ServerPlayerInteractionManager.interactBlock). */
    public class_1269 interactBlock(class_3222 player, class_2338 pos) {
        class_1799 stack = player.method_5998(class_1268.field_5808);
        class_2680 state = method_8320(pos);
        class_3965 hit = new class_3965(pos, class_2350.field_11036);
        // Only the main hand counts for the sneaking skip here; Minecraft skips the block's use
        // when the player sneaks with either hand holding something.
        if (!(player.method_5715() && !stack.method_7960())) {
            class_1269 result = state.method_26204().method_55765(stack, state, this, pos, player, class_1268.field_5808, hit);
            if (result.isAccepted()) return result;
            if (result == class_1269.field_52423) {
                result = state.method_26204().method_55766(state, this, pos, player, hit);
                if (result.isAccepted()) return result;
            }
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(this, player, pos));
    }

    /** Places the held block item: placement state, block entity, onPlaced, one item used. */
    public boolean placeBlock(class_3222 player, class_2338 pos) {
        class_1799 stack = player.method_5998(class_1268.field_5808);
        // Placement goes only into air and checks neither survival nor collision, where Minecraft
        // also places into replaceable blocks.
        if (!(stack.method_7909() instanceof class_1747 blockItem) || !method_8320(pos).method_27852(class_2246.field_10124)) return false;
        class_2248 block = blockItem.getBlock();
        method_8652(pos, block.method_9605(new class_1750(this, player, pos)), 3);
        block.method_9567(this, pos, method_8320(pos), player, stack);
        stack.method_7934(1);
        return true;
    }

    /** A player breaks the block: onBreak, then the block is replaced with air. */
    public boolean playerBreak(class_3222 player, class_2338 pos) {
        class_2680 state = method_8320(pos);
        if (state.method_27852(class_2246.field_10124)) return false;
        state.method_26204().method_9576(this, pos, state, player);
        // No onBroken call and no drops follow here, where Minecraft's player break goes on to
        // call onBroken and, outside creative, afterBreak.
        return method_22352(pos, false);
    }

    /** The state's properties and the block entity's saved data, for the console's look. */
    public String describe(class_2338 pos) {
        class_2680 state = method_8320(pos);
        StringBuilder sb = new StringBuilder(class_7923.field_41175.method_10221(state.method_26204()).toString());
        sb.append(stateProperties(state));
        class_2586 be = method_8321(pos);
        if (be != null) sb.append(' ').append(new Gson().toJson(writeData(be)));
        return sb.toString();
    }

    private static Map<String, String> stateProperties(class_2680 state) {
        Map<String, String> props = new LinkedHashMap<>();
        for (Map.Entry<class_2769<?>, Comparable<?>> e : state.getEntries().entrySet()) props.put(e.getKey().getName(), e.getValue().toString());
        return props;
    }

    private static Map<String, Object> writeData(class_2586 be) {
        Map<String, Object> data = new LinkedHashMap<>();
        be.method_11007(new class_11372(data));
        return data;
    }

    /** Writes the blocks, their states and block entity data, and the time, to world/. */
    public void save(Path dir) throws IOException {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            class_2338 pos = e.getKey();
            entry.put("pos", List.of(pos.method_10263(), pos.method_10264(), pos.method_10260()));
            entry.put("block", class_7923.field_41175.method_10221(e.getValue().method_26204()).toString());
            entry.put("properties", stateProperties(e.getValue()));
            class_2586 be = blockEntities.get(pos);
            if (be != null) entry.put("data", writeData(be));
            saved.add(entry);
        }
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("blocks.json"), GSON.toJson(saved));
        Files.writeString(dir.resolve("level.json"), GSON.toJson(Map.of("time", time)));
    }

    /** Reads back what save wrote: each block entity gets readData with what writeData gave. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(Path dir) throws IOException {
        Path level = dir.resolve("level.json");
        if (Files.exists(level)) {
            Map<String, Object> data = GSON.fromJson(Files.readString(level), new TypeToken<Map<String, Object>>() {}.getType());
            time = ((Number) data.get("time")).longValue();
        }
        Path file = dir.resolve("blocks.json");
        if (!Files.exists(file)) return;
        List<Map<String, Object>> saved = GSON.fromJson(Files.readString(file), new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> entry : saved) {
            List<Number> p = (List<Number>) entry.get("pos");
            class_2338 pos = new class_2338(p.get(0).intValue(), p.get(1).intValue(), p.get(2).intValue());
            class_2248 block = class_7923.field_41175.method_63535(class_2960.method_12829((String) entry.get("block")));
            class_2680 state = block.method_9564();
            Map<String, String> props = (Map<String, String>) entry.get("properties");
            for (class_2769 property : block.getProperties()) {
                Comparable value = property.parse(props.getOrDefault(property.getName(), ""));
                if (value != null) state = state.method_11657(property, value);
            }
            blocks.put(pos, state);
            if (block instanceof class_2237 provider) {
                class_2586 be = provider.method_10123(pos, state);
                Map<String, Object> data = (Map<String, Object>) entry.get("data");
                be.method_11014(new class_11368(data != null ? data : Map.of()));
                addBlockEntity(be);
            }
        }
    }
}
