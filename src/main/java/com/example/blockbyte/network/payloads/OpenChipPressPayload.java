/*
 * Carries a chip press snapshot for a screen. It holds the position, an active flag, progress and
 * strokes, and three slots (fuel, input, output), each sent as an item id string plus a count.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenChipPressPayload(class_2338 pos, boolean active, int progress, int strokes, String fuelId, int fuelCount, String inputId, int inputCount, String outputId, int outputCount) implements class_8710 {
    public static final class_8710.class_9154<OpenChipPressPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "open_chip_press"));
    /**
     * Fields go out in record order, with each slot's id immediately followed by its count. The
     * reader consumes the same sequence, so adding or reordering a component means changing both
     * lambdas in step.
     */
    public static final class_9139<class_9129, OpenChipPressPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10807(payload.pos); buf.method_52964(payload.active); buf.method_10804(payload.progress); buf.method_10804(payload.strokes);
                buf.method_10814(payload.fuelId); buf.method_10804(payload.fuelCount);
                buf.method_10814(payload.inputId); buf.method_10804(payload.inputCount);
                buf.method_10814(payload.outputId); buf.method_10804(payload.outputCount);
            },
            buf -> new OpenChipPressPayload(
                    buf.method_10811(), buf.readBoolean(), buf.method_10816(), buf.method_10816(),
                    buf.method_19772(), buf.method_10816(), buf.method_19772(), buf.method_10816(), buf.method_19772(), buf.method_10816()
            )
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
