/*
 * Carries a block position and an int action code as one payload under the path chip_press_action.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChipPressActionPayload(class_2338 pos, int action) implements class_8710 {
    public static final class_8710.class_9154<ChipPressActionPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "chip_press_action"));
    /**
     * Position is written first, then the int, and the reader mirrors that order. Sender and
     * receiver must agree on what each action number means.
     */
    public static final class_9139<class_9129, ChipPressActionPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> { buf.method_10807(payload.pos); buf.method_10804(payload.action); },
            buf -> new ChipPressActionPayload(buf.method_10811(), buf.method_10816())
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
