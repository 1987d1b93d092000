/*
 * Carries balances and network figures in one payload. These are the BBY amount, cash in cents,
 * BBY price, hashrate, watts, miner count, chart data as a JSON string, halving counters,
 * generator watts and battery percent.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncBlockBytePayload(
        double bby, long cashCents, double bbyPrice, double hashrate, double watts, int minersCount,
        String chartDataJson, int blocksUntilHalving, int halvingCount, double generatorWatts,
        double batteryPercent
) implements class_8710 {
    public static final class_8710.class_9154<SyncBlockBytePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "sync_blockbyte"));
    public static final class_9139<class_9129, SyncBlockBytePayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                // Cash travels as a long written with method_10791 and read with method_10792,
                // which keeps a whole number of cents exact where a double could round.
                buf.method_52940(payload.bby); buf.method_10791(payload.cashCents); buf.method_52940(payload.bbyPrice);
                buf.method_52940(payload.hashrate); buf.method_52940(payload.watts); buf.method_10804(payload.minersCount);
                buf.method_10814(payload.chartDataJson); buf.method_10804(payload.blocksUntilHalving); buf.method_10804(payload.halvingCount);
                buf.method_52940(payload.generatorWatts); buf.method_52940(payload.batteryPercent);
            },
            buf -> new SyncBlockBytePayload(buf.readDouble(), buf.method_10792(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.method_10816(), buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.readDouble(), buf.readDouble())
    );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
