/*
 * Opens the exchange screen on a right-click. On the server, the player's bank, research and
 * contract data are synced first, and then an OpenScreenPayload of type TERMINAL is sent.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.economy.BlockByteBank;
import com.example.blockbyte.economy.ContractManager;
import com.example.blockbyte.network.payloads.OpenScreenPayload;
import com.example.blockbyte.progression.ResearchManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Exchange Terminal – right-click opens the exchange screen with the player's wallet, research and
 * contracts freshly synced.
 */
public class ExchangeTerminalBlock extends class_2248 {
    public ExchangeTerminalBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The three syncs are sent before the open message on the same connection, so the
            // screen already has the wallet, research and contract figures when it opens.
            BlockByteBank.syncPlayer(serverPlayer);
            ResearchManager.syncPlayer(serverPlayer);
            ContractManager.syncPlayer(serverPlayer);
            // Any screen type other than CONTROLLER or GUIDE opens the exchange terminal screen.
            ServerPlayNetworking.send(serverPlayer, new OpenScreenPayload("TERMINAL", true, false, 0, 0, 0, 0, 0, 0, 0.0, 0.0, 1.0));
        }
        // Success is returned on both sides, including when the player is not a server player.
        return class_1269.field_5812;
    }
}
