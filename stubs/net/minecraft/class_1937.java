// Stand-in for Minecraft's World (class_1937): the blocks, block entities and time of one world,
// as the mod reads and changes them. Sounds and particles are not played; dropped items are printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final class_5819 field_9229 = class_5819.create();
    protected final MinecraftServer server;
    protected final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected long time;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    /** isClient: this is the server's world. */
    public boolean method_8608() { return false; }

    /** getServer. */
    public MinecraftServer method_8503() { return server; }

    /** getTime. */
    public long method_75260() { return time; }

    /** getBlockState: air where nothing was set. */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /** getBlockEntity. */
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** getFluidState: water only. */
    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(method_8320(pos).method_27852(class_2246.field_10382));
    }

    /**
     * setBlockState: the same block keeps its block entity (with the new cached state); another block
     * is told it was replaced, its block entity is removed, and a block with an entity gets a new one.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored, so no neighbour updates or client syncing happen, unlike vanilla,
        // where the flags choose them.
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.method_27852(class_2246.field_10124)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.method_26204() == state.method_26204()) {
            class_2586 be = blockEntities.get(pos);
            if (be != null) be.setCachedState(state);
            return true;
        }
        old.method_26204().method_9536(old, this, pos, state, false);
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) removed.method_11012();
        if (state.method_26204() instanceof class_2237 provider) addBlockEntity(provider.method_10123(pos, state));
        return true;
    }

    protected void addBlockEntity(class_2586 be) {
        be.setWorld(this);
        blockEntities.put(be.method_11016(), be);
        be.method_10996();
    }

    /** breakBlock: replaces the block with air. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        // The drop flag is ignored and nothing drops, unlike vanilla, where true drops the block's
        // loot.
        if (method_8320(pos).method_27852(class_2246.field_10124)) return false;
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** isReceivingRedstonePower: a redstone block beside the position. */
    public boolean method_49803(class_2338 pos) {
        for (class_2350 dir : class_2350.values()) {
            if (method_8320(pos.method_10093(dir)).method_27852(class_2246.field_10002)) return true;
        }
        return false;
    }

    /** getClosestPlayer within range (negative range: any distance). */
    public class_1657 method_18459(double x, double y, double z, double range, boolean creativeOnly) {
        // The last flag is ignored here; in vanilla, true skips creative and spectator players.
        class_1657 closest = null;
        double best = Double.MAX_VALUE;
        for (class_3222 player : server.method_3760().method_14571()) {
            double d = player.method_5649(x, y, z);
            if ((range < 0 || d < range * range) && d < best) {
                best = d;
                closest = player;
            }
        }
        return closest;
    }

    /** getNonSpectatingEntities: the players inside the box. */
    public <T> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (type.isInstance(player) && box.contains(player.method_23317(), player.method_23318(), player.method_23321())) found.add(type.cast(player));
        }
        return found;
    }

    /** getDamageSources. */
    public class_8109 method_48963() { return new class_8109(); }

    /** playSound(player, x, y, z, ...). */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /** playSound(player, pos, ...). */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /** playSound(x, y, z, ..., useDistance). */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }

    /** addParticle. */
    public void method_8406(class_2400 particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    /** An item entity appears in the world; the console shows it. */
    public void dropStack(double x, double y, double z, class_1799 stack) {
        if (stack.method_7960()) return;
        server.getConsole().println(String.format(java.util.Locale.ROOT, "[dropped] %dx %s at %.1f %.1f %.1f",
                stack.method_7947(), stack.method_7964().getString(), x, y, z));
    }
}
