/*
 * Registers client-side receivers for six server payload types. Three of them copy synced economy,
 * research and contract data into the static fields of BlockByteClientState. The economy and
 * research handlers then rebuild its cached display strings. The other three open a screen or
 * refresh one that is already showing. Each handler does its work inside a task passed to the
 * client's execute, so state writes and screen changes run on the client's own thread and not
 * inside the networking callback.
 */
package com.example.blockbyte.client;

import com.example.blockbyte.client.screen.ByteMinerScreen;
import com.example.blockbyte.client.screen.ChipPressScreen;
import com.example.blockbyte.client.screen.ExchangeTerminalScreen;
import com.example.blockbyte.client.screen.GuideBookScreen;
import com.example.blockbyte.client.screen.MiningControllerScreen;
import com.example.blockbyte.network.payloads.OpenChipPressPayload;
import com.example.blockbyte.network.payloads.OpenMinerScreenPayload;
import com.example.blockbyte.network.payloads.OpenScreenPayload;
import com.example.blockbyte.network.payloads.SyncBlockBytePayload;
import com.example.blockbyte.network.payloads.SyncContractsPayload;
import com.example.blockbyte.network.payloads.SyncResearchPayload;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BlockByteClientMod implements ClientModInitializer {
    /**
     * Gson is only used to parse the chart series, which arrives as a JSON string and not as a
     * typed list.
     */
    private static final Gson GSON = new Gson();

    @Override
    public void onInitializeClient() {
        // 1. Client Sync Packet
        ClientPlayNetworking.registerGlobalReceiver(SyncBlockBytePayload.TYPE, (payload, context) -> {
            // All ten scalar fields are written before refreshDisplayStrings runs, so the cached
            // strings never mix old and new values from one packet.
            context.client().execute(() -> {
                BlockByteClientState.bby = payload.bby();
                BlockByteClientState.cashCents = payload.cashCents();
                BlockByteClientState.bbyPrice = payload.bbyPrice();
                BlockByteClientState.hashrate = payload.hashrate();
                BlockByteClientState.watts = payload.watts();
                BlockByteClientState.minersCount = payload.minersCount();
                BlockByteClientState.blocksUntilHalving = payload.blocksUntilHalving();
                BlockByteClientState.halvingCount = payload.halvingCount();
                BlockByteClientState.generatorWatts = payload.generatorWatts();
                BlockByteClientState.batteryPercent = payload.batteryPercent();

                try {
                    // A TypeToken is needed because a plain List.class would lose the element
                    // type. With it, a payload such as [1.5,2.0] becomes a two-element
                    // List<Double>.
                    Type listType = new TypeToken<List<Double>>(){}.getType();
                    List<Double> chartData = GSON.fromJson(payload.chartDataJson(), listType);
                    // A null result or a parse exception leaves the previous chart in place, so a
                    // bad chart string never clears the graph or aborts the rest of this update.
                    if (chartData != null) {
                        BlockByteClientState.chartData = chartData;
                    }
                } catch (Exception ignored) {}

                // Pre-format the display strings for the HUD panel
                BlockByteClientState.refreshDisplayStrings();
            });
        });

        // 2. Research Sync Packet
        ClientPlayNetworking.registerGlobalReceiver(SyncResearchPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                BlockByteClientState.engineeringXp = payload.xp();
                BlockByteClientState.lifetimeXp = payload.lifetimeXp();
                BlockByteClientState.engineeringLevel = payload.level();
                // The received list is copied into a new ArrayList, so the state holds its own
                // mutable list and not the payload's.
                BlockByteClientState.unlockedResearchNodes = new ArrayList<>(payload.unlockedNodes());
                // This refresh is needed because refreshDisplayStrings builds the progression
                // header from the research level and XP written just above.
                BlockByteClientState.refreshDisplayStrings();
            });
        });

        // 3. Corporate Contracts Sync Packet
        ClientPlayNetworking.registerGlobalReceiver(SyncContractsPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // No string refresh follows here, because none of the cached display strings is
                // built from the contracts.
                BlockByteClientState.corporateContracts = new ArrayList<>(payload.contracts());
            });
        });

        // 4. Open Controller / Guide / Exchange screen
        ClientPlayNetworking.registerGlobalReceiver(OpenScreenPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // The screen type is compared by exact string. Only the controller screen receives
                // the payload. Any other value, including null, falls through to the exchange
                // terminal.
                if ("CONTROLLER".equals(payload.screenType())) {
                    context.client().method_1507(new MiningControllerScreen(payload));
                } else if ("GUIDE".equals(payload.screenType())) {
                    context.client().method_1507(new GuideBookScreen());
                } else {
                    // Default to trading terminal if anything else
                    context.client().method_1507(new ExchangeTerminalScreen());
                }
            });
        });

        // 5. Open Custom Chip Press payload
        ClientPlayNetworking.registerGlobalReceiver(OpenChipPressPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // If a chip press screen is already open, it is updated in place instead of
                // replaced. Repeated payloads then refresh the open screen without building a new
                // one.
                class_437 currentScreen = context.client().field_1755;
                if (currentScreen instanceof ChipPressScreen pressScreen) {
                    pressScreen.updateData(payload);
                } else {
                    context.client().method_1507(new ChipPressScreen(payload));
                }
            });
        });

        // 6. Open Miner Screen payload
        ClientPlayNetworking.registerGlobalReceiver(OpenMinerScreenPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // This is the same in-place rule as for the chip press: an open ByteMinerScreen
                // takes the new data through updateData, and any other current screen is replaced.
                class_437 currentScreen = context.client().field_1755;
                if (currentScreen instanceof ByteMinerScreen minerScreen) {
                    minerScreen.updateData(payload);
                } else {
                    context.client().method_1507(new ByteMinerScreen(payload));
                }
            });
        });
    }
}
