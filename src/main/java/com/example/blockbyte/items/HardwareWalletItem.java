/*
 * Gives the player a non-stacking wallet item. Using it on the server syncs that player's bank
 * data and then sends an OpenScreenPayload for the "WALLET" screen. Its tooltip always adds two
 * fixed lines.
 */
package com.example.blockbyte.items;

import com.example.blockbyte.economy.BlockByteBank;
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

public class HardwareWalletItem extends class_1792 {
    public HardwareWalletItem(class_1792.class_1793 properties) {
        super(properties.method_7889(1));
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The sync is sent before the open-screen payload, so the balance data is already on
            // its way when the client is asked to show the wallet.
            BlockByteBank.syncPlayer(serverPlayer);
            
            // Ask the client to open the wallet screen
            OpenScreenPayload payload = new OpenScreenPayload("WALLET", true, false, 0, 0, 0, 0, 0, 0, 0.0, 0.0, 1.0);
            ServerPlayNetworking.send(serverPlayer, payload);
        }
        // Success is returned on the client as well, where nothing is sent.
        return class_1269.field_5812;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§7Portable crypto & exchange terminal.").method_27692(class_124.field_1080));
        tooltipAdder.accept(class_2561.method_43470("§bRight-click §7to access your mining portfolio anywhere.").method_27692(class_124.field_1075));
    }
}
