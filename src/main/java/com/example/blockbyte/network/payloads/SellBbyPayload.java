/*
 * Carries one double amount as a payload under the path sell_bby.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SellBbyPayload(double amount) implements class_8710 {
    public static final class_8710.class_9154<SellBbyPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "sell_bby"));
    /**
     * Written with method_52940 and read with readDouble, so fractional amounts pass through
     * unchanged.
     */
    public static final class_9139<class_9129, SellBbyPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_52940(payload.amount),
            buf -> new SellBbyPayload(buf.readDouble())
    );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
