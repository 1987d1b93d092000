/*
 * Carries a network summary for a screen named by screenType. It holds active and conflict flags,
 * cable and terminal counts, miner counts for tiers T1 to T4, and hashrate, watts and difficulty.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenScreenPayload(String screenType, boolean active, boolean conflict, int cables, int terminals, int minersT1, int minersT2, int minersT3, int minersT4, double hashrate, double watts, double difficulty) implements class_8710 {
    public static final class_8710.class_9154<OpenScreenPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "open_screen"));
    /**
     * Twelve fields go out in record order: one string, two booleans, six ints and three doubles.
     */
    public static final class_9139<class_9129, OpenScreenPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10814(payload.screenType);
                buf.method_52964(payload.active);
                buf.method_52964(payload.conflict);
                buf.method_10804(payload.cables);
                buf.method_10804(payload.terminals);
                buf.method_10804(payload.minersT1);
                buf.method_10804(payload.minersT2);
                buf.method_10804(payload.minersT3);
                buf.method_10804(payload.minersT4);
                buf.method_52940(payload.hashrate);
                buf.method_52940(payload.watts);
                buf.method_52940(payload.difficulty);
            },
            buf -> new OpenScreenPayload(buf.method_19772(), buf.readBoolean(), buf.readBoolean(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble())
    );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
