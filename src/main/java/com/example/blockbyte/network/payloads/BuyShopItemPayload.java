/*
 * Carries an item id and a quantity as one payload under the path buy_shop_item.
 */
package com.example.blockbyte.network.payloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BuyShopItemPayload(String itemId, int quantity) implements class_8710 {
    public static final class_8710.class_9154<BuyShopItemPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "buy_shop_item"));
    /**
     * The string goes out first, then the int, and the reader takes them in that order. Quantity
     * is not range-checked, so zero or negative values decode unchanged.
     */
    public static final class_9139<class_9129, BuyShopItemPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> { buf.method_10814(payload.itemId); buf.method_10804(payload.quantity); },
            buf -> new BuyShopItemPayload(buf.method_19772(), buf.method_10816())
    );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
