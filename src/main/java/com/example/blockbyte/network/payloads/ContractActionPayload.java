/*
 * Carries a single contract id string as a payload under the path contract_action.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ContractActionPayload(String contractId) implements class_8710 {
    public static final class_8710.class_9154<ContractActionPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "contract_action"));
    /**
     * The only field is written with method_10814 and read back with method_19772.
     */
    public static final class_9139<class_9129, ContractActionPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10814(payload.contractId),
            buf -> new ContractActionPayload(buf.method_19772())
    );
    /**
     * Returns the shared static TYPE, so every instance reports the same type.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
