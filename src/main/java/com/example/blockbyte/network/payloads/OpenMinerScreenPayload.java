/*
 * Carries one miner's state for its screen: position, tier, enabled and connected flags, hashrate,
 * power, temperature, condition, thermal paste ticks, slot count and the installed module ids.
 */
package com.example.blockbyte.network.payloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenMinerScreenPayload(class_2338 pos, int tier, boolean enabled, double hashrate, double powerWatts, double tempCelsius, boolean connected, double condition, int thermalPasteTicks, int maxSlots, List<String> installedModules ) implements class_8710 {
    public static final class_8710.class_9154<OpenMinerScreenPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "open_miner_screen"));
    /**
     * Encoder and decoder visit fields in the same order. Booleans written with method_52964 come
     * back through readBoolean, and doubles written with method_52940 come back through
     * readDouble. A field added to one lambda must be added at the same spot in the other.
     */
    public static final class_9139<class_9129, OpenMinerScreenPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10807(payload.pos);
                buf.method_10804(payload.tier);
                buf.method_52964(payload.enabled);
                buf.method_52940(payload.hashrate);
                buf.method_52940(payload.powerWatts);
                buf.method_52940(payload.tempCelsius);
                buf.method_52964(payload.connected);
                buf.method_52940(payload.condition);
                buf.method_10804(payload.thermalPasteTicks);
                buf.method_10804(payload.maxSlots);
                // The list is length-prefixed, with its size first and then one string per entry,
                // so an empty list costs only the count.
                buf.method_10804(payload.installedModules.size());
                for (String mod : payload.installedModules) {
                    buf.method_10814(mod);
                }
            },
            buf -> {
                class_2338 pos = buf.method_10811();
                int tier = buf.method_10816();
                boolean enabled = buf.readBoolean();
                double hashrate = buf.readDouble();
                double powerWatts = buf.readDouble();
                double tempCelsius = buf.readDouble();
                boolean connected = buf.readBoolean();
                double condition = buf.readDouble();
                int pasteTicks = buf.method_10816();
                int maxSlots = buf.method_10816();

                int modCount = buf.method_10816();

                // The count sizes the list up front, and a negative count makes the ArrayList
                // constructor throw IllegalArgumentException. The loop then reads exactly modCount
                // strings.
                List<String> modules = new ArrayList<>(modCount);
                for (int i = 0; i < modCount; i++) {
                    modules.add(buf.method_19772());
                }

                return new OpenMinerScreenPayload(pos, tier, enabled, hashrate, powerWatts, tempCelsius, connected, condition, pasteTicks, maxSlots, modules);
            }
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
