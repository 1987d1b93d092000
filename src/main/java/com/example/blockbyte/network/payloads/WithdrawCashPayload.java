/*
 * Carries a single cents amount under the "blockbyte:withdraw_cash" id, written and read with the
 * same long-valued call pair the other payloads use. The record places no bound on cents, so zero
 * or negative values encode like any other.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record WithdrawCashPayload(long cents) implements class_8710 {
    public static final class_8710.class_9154<WithdrawCashPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "withdraw_cash"));

    public static final class_9139<class_9129, WithdrawCashPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10791(payload.cents()),
            buf -> new WithdrawCashPayload(buf.method_10792())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
