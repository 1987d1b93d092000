/*
 * Shows one miner's status from an OpenMinerScreenPayload: its tier, hashrate, power, temperature,
 * efficiency, condition, thermal paste, grid link and module sockets. recalculateDisplayStrings
 * turns the payload into cached strings whenever data changes, through the constructor or
 * updateData. Rendering draws those strings but still reads bars, badges and sockets directly from
 * data. The power button only sends a ToggleMinerPayload. Its label changes when the server
 * answers with a new payload that updateData receives.
 */
package com.example.blockbyte.client.screen;

import com.example.blockbyte.network.payloads.OpenMinerScreenPayload;
import com.example.blockbyte.network.payloads.ToggleMinerPayload;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ByteMinerScreen extends class_437 {
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("blockbyte", "textures/gui/miner_bg.png");
    /**
     * Every element is placed at a fixed offset from the top-left corner of a 280×250 panel
     * centred in the window.
     */
    private static final int WIDTH = 280;
    private static final int HEIGHT = 250;

    /**
     * This field is replaced by updateData. render reads it every frame, so a swap shows on the
     * next frame.
     */
    private OpenMinerScreenPayload data;
    /**
     * The button stays null until method_25426 builds the widgets, which is why updateData checks
     * it before relabelling.
     */
    private class_4185 toggleBtn;

    // Cached string and color values so they are not recalculated every render frame
    private String titleStr = "";
    private int accentColor = 0;
    private String operatingHashrateStr = "";
    private String ratedPowerDrawStr = "";
    private String coreTemperatureStr = "";
    private String efficiencyStr = "";
    private String conditionStr = "";
    private String thermalPasteStr = "";
    private String gridStatusStr = "";

    public ByteMinerScreen(OpenMinerScreenPayload data) {
        super(class_2561.method_43470("Byte Miner"));
        this.data = data;
        // The strings are computed at construction, so the first frame has values even before any
        // update arrives.
        recalculateDisplayStrings();
    }

    public void updateData(OpenMinerScreenPayload newData) {
        this.data = newData;
        recalculateDisplayStrings();
        if (this.toggleBtn != null) {
            this.toggleBtn.method_25355(class_2561.method_43470(data.enabled() ? "Power: ON" : "Power: OFF"));
        }
    }

    private void recalculateDisplayStrings() {
        // 1. Accent color matching miner tier
        this.accentColor = switch (data.tier()) {
            case 2 -> UIHelper.ACCENT_GOLD; // Gold T2
            case 3 -> UIHelper.ACCENT_CYAN; // Cryo T3
            case 4 -> UIHelper.ACCENT_PURPLE; // Quantum T4
            default -> 0xFFD2691E; // Copper T1
        };

        // 2. Screen Title
        this.titleStr = switch (data.tier()) {
            case 2 -> "§eBYTE MINER §7| T2 (Gold)";
            case 3 -> "§bBYTE MINER §7| T3 (Cryo)";
            case 4 -> "§dBYTE MINER §7| T4 (Quantum)";
            default -> "§6BYTE MINER §7| T1 (Copper)";
        };

        // 3. Calculate operating hash rate and power
        double curHash = data.enabled() ? data.hashrate() : 0.0;
        double curWatts = data.enabled() ? data.powerWatts() : 0.0;

        this.operatingHashrateStr = "§7Hash: §a" + String.format(Locale.US, "%.1f", curHash) + " MH/s";
        this.ratedPowerDrawStr = "§7Draw: §e" + String.format(Locale.US, "%.0f", curWatts) + " W";

        // 4. Thermal character
        String tempStr = String.format(Locale.US, "%.1f°C", data.tempCelsius());
        // The boundaries are exclusive: exactly 10.0 or 70.0 shows green, while 70.1 shows red.
        String tempColor = data.tempCelsius() < 10.0 ? "§b" : (data.tempCelsius() > 70.0 ? "§c" : "§a");
        this.coreTemperatureStr = "§7Temp: " + tempColor + tempStr;

        // 5. Efficiency
        String eff;
        // The order of checks matters. Disabled wins first, then the >95 throttle, then the cold
        // bands from coldest up, so each band is exclusive. For example, 5°C gives 155%, 15 gives
        // 125%, 25 gives 115%, 30 or 95 gives 100%, and 96 gives 25%.
        if (!data.enabled()) {
            eff = "§7Offline";
        } else if (data.tempCelsius() > 95.0) {
            eff = "§c25% (Throttled)";
        } else if (data.tempCelsius() < 10.0) {
            eff = "§d155% (Cryo SC)";
        } else if (data.tempCelsius() < 20.0) {
            eff = "§b125% (Deep Cryo)";
        } else if (data.tempCelsius() < 30.0) {
            eff = "§a115% (OC)";
        } else {
            eff = "§a100% (Normal)";
        }
        this.efficiencyStr = "§7Eff: " + eff;

        // 6. Condition health
        String condColor = data.condition() > 75.0 ? "§a" : (data.condition() > 40.0 ? "§e" : "§c");
        this.conditionStr = "§7Condition: " + condColor + String.format(Locale.US, "%.0f%%", data.condition());

        // 7. Thermal Paste
        if (data.thermalPasteTicks() > 0) {
            // Integer division floors the tick count, and the floor of 1 keeps a small positive
            // remainder from showing 0. So 600 ticks shows 1m and 2500 shows 2m.
            int mins = Math.max(1, data.thermalPasteTicks() / 1200);
            this.thermalPasteStr = "§7Paste: §b" + mins + "m";
        } else {
            this.thermalPasteStr = "§7Paste: §8None";
        }

        // 8. Grid link status
        this.gridStatusStr = data.connected() ? "§7Grid: §aOnline" : "§7Grid: §cOffline";
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The centred origin is recomputed from the current window size each time the widgets are
        // built.
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // Toggle Power on/off button
        this.toggleBtn = class_4185.method_46430(class_2561.method_43470(data.enabled() ? "Power: ON" : "Power: OFF"), b -> {
            ClientPlayNetworking.send(new ToggleMinerPayload(data.pos()));
        }).method_46434(left + 32, top + 225, 96, 18).method_46431();
        this.method_37063(toggleBtn);

        // Close Button
        class_4185 closeBtn = class_4185.method_46430(class_2561.method_43470("Close"), b -> {
            this.method_25419(); // Close screen
        }).method_46434(left + 168, top + 225, 80, 18).method_46431();
        this.method_37063(closeBtn);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Center coordinates
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // Draw custom background texture
        UIHelper.drawTexture(guiGraphics, BG_TEXTURE, left, top, WIDTH, HEIGHT);

        // Draw Title ticker text
        int titleW = this.field_22793.method_1727(titleStr);
        // The card is 12 px wider than the title and the text is offset by 6, which pads each side
        // by 6. A 100 px title puts the card at left+84 with width 112 and the text at left+90.
        UIHelper.drawCard(guiGraphics, left + (WIDTH - titleW - 12) / 2, top + 3, titleW + 12, 11, 0xDD0D1217, 0xFF2A364F);
        guiGraphics.method_51433(this.field_22793, titleStr, left + (WIDTH - titleW) / 2, top + 5, UIHelper.TEXT_PRIMARY, false);

        // Draw Status badge
        if (!data.enabled()) {
            guiGraphics.method_51433(this.field_22793, "§c○ PAUSED (Power Off)", left + 40, top + 34, UIHelper.ACCENT_RED, false);
        } else if (data.connected()) {
            guiGraphics.method_51433(this.field_22793, "§a● MINING (Grid Synced & Active)", left + 40, top + 34, UIHelper.ACCENT_GREEN, false);
        } else {
            guiGraphics.method_51433(this.field_22793, "§e⚠ STANDBY (No Controller Link)", left + 40, top + 34, UIHelper.ACCENT_AMBER, false);
        }

        // Draw separator
        guiGraphics.method_25294(left + 38, top + 46, left + 242, top + 47, 0x3300E5FF);

        // Draw Hashrate / Watts (draw pre-computed cached strings)
        guiGraphics.method_51433(this.field_22793, operatingHashrateStr, left + 40, top + 52, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, ratedPowerDrawStr, left + 155, top + 52, UIHelper.TEXT_PRIMARY, false);

        // Draw statistics rows (draw pre-computed cached strings)
        guiGraphics.method_51433(this.field_22793, efficiencyStr, left + 40, top + 68, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, gridStatusStr, left + 155, top + 68, UIHelper.TEXT_PRIMARY, false);

        // Draw Temperature Gauge (Heat level bar)
        guiGraphics.method_51433(this.field_22793, coreTemperatureStr, left + 40, top + 86, UIHelper.TEXT_PRIMARY, false);
        // Progress bar mapping: 0°C to 110°C range
        double tempFraction = Math.max(0.0, Math.min(1.0, data.tempCelsius() / 110.0));
        int tempBarColor = data.tempCelsius() < 10.0 ? UIHelper.ACCENT_CYAN : (data.tempCelsius() > 70.0 ? UIHelper.ACCENT_RED : UIHelper.ACCENT_GREEN);
        UIHelper.drawProgressBar(guiGraphics, left + 115, top + 87, 122, 6, tempFraction, 0xFF0D121B, tempBarColor);

        // Draw Performance State details
        guiGraphics.method_51433(this.field_22793, "§8✦ Cryptographic ASIC Telemetry", left + 40, top + 104, UIHelper.TEXT_DIM, false);

        // Draw miner condition frame
        guiGraphics.method_51433(this.field_22793, conditionStr, left + 36, top + 150, UIHelper.TEXT_PRIMARY, false);
        double condFraction = Math.max(0.0, Math.min(1.0, data.condition() / 100.0));
        // The bar colour uses the same 75 and 40 thresholds as conditionStr, so bar and text
        // always agree.
        int condBarColor = data.condition() > 75.0 ? UIHelper.ACCENT_GREEN : (data.condition() > 40.0 ? UIHelper.ACCENT_AMBER : UIHelper.ACCENT_RED);
        UIHelper.drawProgressBar(guiGraphics, left + 120, top + 151, 52, 6, condFraction, 0xFF0D121B, condBarColor);

        // Thermal Paste Indicator (draw pre-computed cached string)
        guiGraphics.method_51433(this.field_22793, thermalPasteStr, left + 180, top + 150, UIHelper.TEXT_PRIMARY, false);

        // Draw expansion rack header
        guiGraphics.method_51433(this.field_22793, "§8✦ Expansion Rack • §7" + data.installedModules().size() + "§8/§7" + data.maxSlots() + " Installed", left + 36, top + 168, UIHelper.TEXT_MUTED, false);

        // Draw module sockets
        guiGraphics.method_51433(this.field_22793, "§7Sockets:", left + 36, top + 201, UIHelper.TEXT_MUTED, false);
        int socketX = left + 88;
        int socketY = top + 198;
        int socketW = 32;
        int socketH = 14;

        // Each socket is 32 px wide with a 4 px gap, so slot i starts at left+88+36i; slot 2, for
        // example, starts at left+160. Modules beyond maxSlots are counted in the header but are
        // not drawn.
        for (int i = 0; i < data.maxSlots(); i++) {
            int curX = socketX + i * (socketW + 4);
            if (i < data.installedModules().size()) {
                // Occupied socket slot with a short module tag
                String m = data.installedModules().get(i) + "_MODULE";
                String tag = switch(m) {
                    case "OVERCLOCK_MODULE" -> "OC";
                    case "EFFICIENCY_MODULE" -> "Eff";
                    case "CRYO_COOLING_MODULE" -> "Cryo";
                    case "HASH_OPTIMIZER_MODULE" -> "Opt";
                    case "RELIABILITY_MODULE" -> "Rel";
                    default -> m.replace("_MODULE", "");
                };

                UIHelper.drawCard(guiGraphics, curX, socketY, socketW, socketH, UIHelper.BG_CARD_ALT, UIHelper.BORDER_ACTIVE);
                // The tag is centred by its measured width, so a long default tag can spill past
                // the 32 px socket.
                int tagW = this.field_22793.method_1727(tag);
                guiGraphics.method_51433(this.field_22793, "§e" + tag, curX + (socketW - tagW) / 2, socketY + 3, UIHelper.ACCENT_GOLD, false);
            } else {
                // Available empty slot
                UIHelper.drawCard(guiGraphics, curX, socketY, socketW, socketH, 0xFF10151F, UIHelper.BORDER_SUBTLE);
                guiGraphics.method_51433(this.field_22793, "§8-", curX + (socketW - 4) / 2, socketY + 3, UIHelper.TEXT_DIM, false);
            }
        }

        // The base render is called last, so the buttons added in method_25426 are drawn over the
        // panel and not under it.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
