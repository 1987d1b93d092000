/*
 * Carries one position value under the "blockbyte:toggle_miner" id. The encoder writes pos with a
 * single call and the decoder rebuilds the record with the matching read, so the payload holds
 * nothing besides that position.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ToggleMinerPayload(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<ToggleMinerPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "toggle_miner"));

    public static final class_9139<class_9129, ToggleMinerPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10807(payload.pos()),
            buf -> new ToggleMinerPayload(buf.method_10811())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
