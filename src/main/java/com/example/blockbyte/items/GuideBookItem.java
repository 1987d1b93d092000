/*
 * Gives the player a non-stacking handbook item. Using it on the server sends an OpenScreenPayload
 * for the "GUIDE" screen to that player. Its tooltip always adds two fixed lines.
 */
package com.example.blockbyte.items;

import com.example.blockbyte.network.payloads.OpenScreenPayload;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GuideBookItem extends class_1792 {
    public GuideBookItem(class_1792.class_1793 properties) {
        super(properties.method_7889(1));
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Only the screen name differs from the wallet's payload; the other fields keep the
            // same fixed values.
            OpenScreenPayload payload = new OpenScreenPayload("GUIDE", true, false, 0, 0, 0, 0, 0, 0, 0.0, 0.0, 1.0);
            ServerPlayNetworking.send(serverPlayer, payload);
        }
        // Success is returned on both sides, although the payload is sent only from the server.
        return class_1269.field_5812;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§7The official BlockByte handbook & field manual.").method_27692(class_124.field_1080));
        tooltipAdder.accept(class_2561.method_43470("§bRight-click §7to open system guides, recipes & cooling physics.").method_27692(class_124.field_1075));
    }
}
